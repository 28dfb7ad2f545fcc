/*
 * Lists one region's catalogs, fetched from the server by a CatalogLoadTask, and overlays a banner
 * image driven by GlobalState and by SHOW_BANNER and HIDE_BANNER broadcasts. onCreateView reads
 * regionIndex and adds the hidden banner view. onActivityCreated decides between one and two
 * panes, places the banner and restores saved catalogs. onResume shows the banner if active,
 * registers both receivers and reloads, while onPause hides the banner and unregisters them. In
 * single-pane mode a tapped catalog starts CatalogSelectActionActivity.
 */
package com.melroRen.progetto21;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Random;

public class CatalogListFragment extends ListFragment {
	
	/**
	 * Hosting activity, captured in onActivityCreated and handed to the load task and the adapter.
	 */
	private Context context;
	
	/**
	 * Indice del catalogo selezionato
	 */
	private int selectedIndex = 0;
	
	
	/**
	 * Indice della regione dei cataloghi
	 */
	int regionIndex;

	/**
	 * True only when the activity layout holds a visible details frame; then selecting a catalog
	 * starts no activity.
	 */
	private boolean twoPane;
	
	ProgressBar progressBar;
	
	private ListView listView;
	
	TextView noDataText;
	
	/**
	 * Banner left offset that centres it: (display width - AppUtils.itemWidth)/2, so a width of
	 * 1080 and an item width of 600 give 240.
	 */
	private int startX;
	
	private int startY;
	
	private ImageView bannerImage;
	
	private RelativeLayout listLayout;
	
	/**
	 * One instance per receiver, so onPause unregisters exactly what onResume registered.
	 */
	private final BroadcastReceiver showBannerReceiver = new ListShowBannerReceiver(this);
	
	private final BroadcastReceiver hideBannerReceiver = new ListHideBannerReceiver(this);
	
	/**
	 * Carica i cataloghi dal server.
	 */
	private void loadCatalogs(){
		ConnectivityManager connMgr = (ConnectivityManager) 
		        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null NetworkInfo means there is no active network and is treated like a disconnected
		// one.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		/**
		 * Avvia il task se la rete e' disponibile, altrimenti
		 * mostra un dialog di errore.
		 */
		if ( networkInfo != null && networkInfo.isConnected() ) {
			CatalogLoadTask task = new CatalogLoadTask(this, this, context);
			task.execute(AppUtils.serverUrl + "queryServlet", "com.eb.melroRen.CATALOG");
		}else{
			// Without a connection nothing is loaded; the dialog's button only dismisses it, with
			// no retry.
			AlertDialog.Builder builder =
		        	   new AlertDialog.Builder(getActivity());
	    	builder.setMessage(R.string.no_network_dialog_message).setTitle(R.string.no_network_dialog_title);
	    	builder.setPositiveButton(R.string.ok, new NoNetworkDismissListener(this));
	    	AlertDialog dialog = builder.create();
	    	dialog.show();
		}
	}

	
	/**
	 * Mostra il banner con un'immagine scelta a caso
	 */
	final void showBanner(){
		GlobalState gs = (GlobalState) getActivity().getApplicationContext();
		ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
		// Restores the height that onCreateView set to zero while the banner was hidden.
		params.height = AppUtils.itemHeight;
		bannerImage.setX(startX);
		bannerImage.setY(startY);
		bannerImage.setVisibility(View.VISIBLE);
		// With no image URLs the banner becomes visible but gets no image and no fade-in.
		if( gs.getBannerConfiguration().getImageUrls().length > 0 ){
			Random r = new Random();
			// nextInt(n) yields 0 to n-1, so with three URLs imageIdx is 0, 1 or 2.
			int imageIdx = r.nextInt(gs.getBannerConfiguration().getImageUrls().length);
			String imageUrl = AppUtils.serverUrl + gs.getBannerConfiguration().getImageUrls()[imageIdx];
			Bitmap thisBitmap = AppUtils.loadCachedBitmap(getActivity(), gs.getBannerConfiguration().getImageUrls()[imageIdx]);
			if( thisBitmap != null ){
				bannerImage.setImageBitmap(thisBitmap);
			}else{
				ImageLoadTask currentLoadTask = new ImageLoadTask(getActivity(), bannerImage, gs.getBannerConfiguration().getImageUrls()[imageIdx]);
				currentLoadTask.execute(imageUrl);
			}
			bannerImage.animate().alpha(1).setDuration(800);
		}
	}
	
	final void hideBanner(){
		bannerImage.animate().alpha(0).setDuration(800);
		// Shifts right by 2*startX + itemWidth, about the display width: 240*2 + 600 = 1080,
		// moving the banner past the right edge.
		bannerImage.animate().translationX(startX*2 + AppUtils.itemWidth).setDuration(800);
	}
	
	/**
	 * Seleziona il catalogo toccato nella lista
	 */
	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		selectCatalog(pos);
	}
	
	 
	/**
	 * Stores the index for onSaveInstanceState; in two-pane mode nothing else happens here.
	 */
	void selectCatalog(int index){
		selectedIndex = index;
		Catalog catalog = ((CatalogAdapter)getListAdapter()).getItem(index);
		/**
		 * In modalita' a pannello singolo apre la
		 * {@link CatalogSelectActionActivity} per il catalogo scelto.
		 */
		if(!twoPane){
			Intent intent = new Intent();
			intent.setClass(getActivity(), CatalogSelectActionActivity.class);
			intent.putExtra("regionIndex", regionIndex);
			intent.putExtra("index", index);
			intent.putExtra("catalog", catalog);
			GlobalState gs = (GlobalState) getActivity().getApplicationContext();
			intent.putExtra("bannerConfig", gs.getBannerConfiguration());
			startActivityForResult(intent, 8723);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		/**
		 * Due pannelli se il frame dei dettagli e' presente e visibile
		 **/
		View detailsFrame = getActivity().findViewById(R.id.details);
		// Must run after the activity layout exists, since it looks up the details frame there.
		twoPane = (detailsFrame != null) && (View.VISIBLE == detailsFrame.getVisibility());
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		setHasOptionsMenu(true);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();	
	    display.getSize(size);	
	    /**
	     * Larghezza del display in px
	     */
	    int width = size.x;
	    /**
	     * Altezza del display in px
	     */
	    int height = size.y;
	    startX = (width - AppUtils.itemWidth)/2;
		// il banner resta sempre in alto
		startY = (height - AppUtils.itemHeight)*0;
		if( savedInstanceState != null ){
			/**
			 * Ripristina la selezione e i cataloghi salvati
			 */
			selectedIndex = savedInstanceState.getInt("curChoice", 0);
			// Arrays.copyOf builds a Catalog[] from the bundle's Parcelable[]; a non-Catalog
			// element would throw ArrayStoreException.
			Parcelable [] parcels = savedInstanceState.getParcelableArray("allCatalogs");
			Catalog [] catalogs = null;
			if( parcels != null )
				catalogs = Arrays.copyOf(parcels, parcels.length, Catalog[].class);
			if( catalogs != null ){
				CatalogAdapter adapter = new CatalogAdapter(context, catalogs);
				setListAdapter(adapter);
				setSelection(selectedIndex);
			}
		}
		if( twoPane ){
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// With no saved catalogs the list is still loading, and there is nothing to select yet.
			if( getListAdapter() != null )
				selectCatalog(selectedIndex);
		}

	}

	/**
	 * Crea la vista della lista e il banner nascosto
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created with arguments holding regionIndex.
		regionIndex = getArguments().getInt("regionIndex");
		View view = inflater.inflate(R.layout.fragment_catalog_list, container, false);
		listView = (ListView)view.findViewById(android.R.id.list);
		progressBar = (ProgressBar)view.findViewById(R.id.progressListCatalog);
		noDataText = (TextView)view.findViewById(R.id.textListNoData);
		listLayout = (RelativeLayout)view.findViewById(R.id.catalogListLayout);
		// Created in code and added last to the layout, so the banner draws above the list.
		bannerImage = new ImageView(getActivity());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppUtils.itemWidth, AppUtils.itemHeight);
		bannerImage.setLayoutParams(params);
		bannerImage.setVisibility(View.INVISIBLE);
		// params is the object just set on the banner, so the zero height takes effect and the
		// banner occupies no space until showBanner.
		params.height = 0;
		listLayout.addView(bannerImage);
		return view;
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		// Home finishes the activity; other items fall through to the superclass, whose result is
		// returned.
		boolean isMenuOptionSelected = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		default:
			isMenuOptionSelected = super.onOptionsItemSelected(item);
			break;
		}
		return isMenuOptionSelected;
	}
	
	/**
	 * Nasconde il banner e rimuove i ricevitori
	 */
	@Override
	public void onPause(){
		super.onPause();
		hideBanner();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		getActivity().unregisterReceiver(showBannerReceiver);
		getActivity().unregisterReceiver(hideBannerReceiver);
	}
	
	/**
	 * Imposta lo sfondo, mostra il banner se attivo,
	 * registra i ricevitori e carica i cataloghi
	 */
	@Override
	public void onResume(){
	    super.onResume();
		getView().setBackgroundColor(Color.WHITE);
		// The banner is shown here too, since a broadcast sent while paused never reaches the
		// unregistered receivers.
		if( ((GlobalState) getActivity().getApplicationContext()).isBannerShowing() )
			showBanner();
		IntentFilter showFilter = new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER");
		getActivity().registerReceiver(showBannerReceiver, showFilter);
		IntentFilter hideFilter = new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER");
		getActivity().registerReceiver(hideBannerReceiver, hideFilter);
		// Catalogs are reloaded on every resume, not only the first.
		loadCatalogs();
	}
	
	/**
	 * Salva la selezione corrente e i cataloghi caricati
	 */
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putInt("curChoice", selectedIndex);
		// Before a load completes there is no adapter, so only the index is saved and
		// onActivityCreated then skips restoring the list.
		CatalogAdapter adapter = ((CatalogAdapter)getListAdapter());
		if( adapter != null )
			outState.putParcelableArray("allCatalogs", adapter.getCatalogs());
	}

	@Override
	public void onStop(){
		super.onStop();
	}
}
