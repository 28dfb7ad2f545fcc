/*
 * Shows a map of Italy as four stacked sections: view_italia, view_nord, view_centro and view_sud.
 * The user picks an area from the Italy section and then opens CatalogActivity for one region.
 * onCreateView inflates the layout into rootView, and onActivityCreated then attaches one listener
 * object per button; each listener holds this fragment and calls back into its show, hide and
 * openCatalog methods. The area buttons hide the Italy section and show one area, and the back
 * buttons reverse that. Every section lookup goes through rootView, so these methods need
 * onCreateView to have run first.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
* 
* Classe che implementa i fragment che contengono le sos nelle quali cliccando su una regione(nord,centro,sud) si accede alla regioni
*/
public class ItalianRouteFragment extends Fragment {
	/**
	 * Root of the inflated layout, set in onCreateView and used for every findViewById here; it is
	 * null until the view is created.
	 */
	private View rootView;

	/**
	 * funzione che rende visibile la sotto sezio dell'italia
	 */
	final void showItaly(){
		// Visibility is set before the fade so the alpha animation to 1 over 1000 ms can be seen;
		// a section hidden earlier was left at alpha 0.
		RelativeLayout v = (RelativeLayout)rootView.findViewById(R.id.view_italia);
		v.setVisibility(View.VISIBLE);
		v.animate().alpha(1.0f).setDuration(1000);
	}

	/**funzione che fa partire CatalogAcivity passandogli una costante che indica in modo univoco la regione
	 * 
	 * @param regionIndex costante serve per mostrare la regioni corrette
	 */
	final void openCatalog(int regionIndex){
		// The listeners pass regionIndex values 1 to 20, numbered in alphabetical order of the
		// Italian region names (Abruzzo 1, Veneto 20). Each button must keep a distinct value, and
		// getActivity() must be non-null, which holds while the fragment is attached.
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), CatalogActivity.class);
		intent.putExtra("regionIndex", regionIndex);
		GlobalState app = (GlobalState) getActivity().getApplicationContext();
		// The banner configuration is read from the GlobalState application at click time and sent
		// along under "bannerConfig".
		intent.putExtra("bannerConfig", app.getBannerConfiguration());
		this.startActivity(intent);
	}
	/**
	 * funzione che rende invisile la sotto sezione italia
	 */
	final void hideItaly(){
		// Fades alpha to 0 over 700 ms and marks the section INVISIBLE, which, unlike GONE, keeps
		// its space in the layout.
		RelativeLayout v = (RelativeLayout)rootView.findViewById(R.id.view_italia);
		v.animate().alpha(0f).setDuration(700);
		v.setVisibility(View.INVISIBLE);
	}
	/**
	 * funzione che rende visibile la sotto sezione nord
	 */
	final void showNord(){
		// Same fade-in as showItaly, applied to the nord section.
		RelativeLayout v = (RelativeLayout)rootView.findViewById(R.id.view_nord);
		v.setVisibility(View.VISIBLE);
		v.animate().alpha(1.0f).setDuration(1000);
	}
	/**
	 *  funzione che rende invisibile la sotto sezione nord
	 *  
	 */
	final void hideNord(){
		// Same 700 ms fade and INVISIBLE state as hideItaly, applied to the nord section.
		RelativeLayout v = (RelativeLayout)rootView.findViewById(R.id.view_nord);
		v.animate().alpha(0).setDuration(700);
		v.setVisibility(View.INVISIBLE);
	}
	/**
	 * funzione che rende visibile la sotto sezione centro
	 */
	final void showCentro(){
		// Same fade-in as showItaly, applied to the centro section.
		RelativeLayout v = (RelativeLayout)rootView.findViewById(R.id.view_centro);
		v.setVisibility(View.VISIBLE);
		v.animate().alpha(1.0f).setDuration(1000);
	}
	/**
	 * funzione che rende invisibile la sotto sezione centro
	 */
	final void hideCentro(){
		// Same fade-out as hideItaly, applied to the centro section.
		RelativeLayout v = (RelativeLayout)rootView.findViewById(R.id.view_centro);
		v.animate().alpha(0).setDuration(700);
		v.setVisibility(View.INVISIBLE);
	}

	/**
	 * funzione che rende visibile la sotto sezione sud
	 */
	final void showSud(){
		// Same fade-in as showItaly, applied to the sud section.
		RelativeLayout v = (RelativeLayout)rootView.findViewById(R.id.view_sud);
		v.setVisibility(View.VISIBLE);
		v.animate().alpha(1.0f).setDuration(1000);
	}

	/**
	 * funzione che rende invisibile la sotto sezione sud
	 */
	final void hideSud(){
		// Same fade-out as hideItaly, applied to the sud section.
		RelativeLayout v = (RelativeLayout)rootView.findViewById(R.id.view_sud);
		v.animate().alpha(0).setDuration(700);
		v.setVisibility(View.INVISIBLE);
	}


	/** {@inheritDoc} */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView is assigned in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated, so in the usual order this branch is skipped.
		if (rootView == null){
			rootView = getActivity().findViewById(R.layout.fragment_italian_route);
		}		
		// getView() returns the view built in onCreateView, so the whole fragment gets a white
		// background.
		getView().setBackgroundColor(Color.WHITE);

		// Area buttons: each one swaps view_italia for one area section.
		Button nord = (Button)rootView.findViewById(R.id.button_nord);
		nord.setOnClickListener(new NordClickListener(this));

		Button centro = (Button)rootView.findViewById(R.id.button_centro);
		centro.setOnClickListener(new CentroClickListener(this));

		Button sud = (Button)rootView.findViewById(R.id.button_sud);
		sud.setOnClickListener(new SudClickListener(this));

		// Region buttons: each listener carries its own fixed catalog index, so adding a region
		// needs a new button id, a new listener and an unused index.
		Button val = (Button)rootView.findViewById(R.id.button_ValleAosta);
		val.setOnClickListener(new ValleAostaClickListener(this));

		Button lom = (Button)rootView.findViewById(R.id.button_Lombardia);
		lom.setOnClickListener(new LombardiaClickListener(this));

		Button pie = (Button)rootView.findViewById(R.id.button_Piemonte);
		pie.setOnClickListener(new PiemonteClickListener(this));

		Button lig = (Button)rootView.findViewById(R.id.button_Liguria);
		lig.setOnClickListener(new LiguriaClickListener(this));

		Button ven = (Button)rootView.findViewById(R.id.button_Veneto);
		ven.setOnClickListener(new VenetoClickListener(this));

		Button tre = (Button)rootView.findViewById(R.id.button_Trentino);
		tre.setOnClickListener(new TrentinoClickListener(this));

		Button fri = (Button)rootView.findViewById(R.id.button_Friuli);
		fri.setOnClickListener(new FriuliClickListener(this));

		Button emi = (Button)rootView.findViewById(R.id.button_EmiliaRomagna);
		emi.setOnClickListener(new EmiliaRomagnaClickListener(this));

		Button tus = (Button)rootView.findViewById(R.id.button_Toscana);
		tus.setOnClickListener(new ToscanaClickListener(this));

		Button umb = (Button)rootView.findViewById(R.id.button_Umbria);
		umb.setOnClickListener(new UmbriaClickListener(this));

		Button mar = (Button)rootView.findViewById(R.id.button_Marche);
		mar.setOnClickListener(new MarcheClickListener(this));

		Button laz = (Button)rootView.findViewById(R.id.button_Lazio);
		laz.setOnClickListener(new LazioClickListener(this));

		Button abr = (Button)rootView.findViewById(R.id.button_Abruzzo);
		abr.setOnClickListener(new AbruzzoClickListener(this));

		Button mol = (Button)rootView.findViewById(R.id.button_Molise);
		mol.setOnClickListener(new MoliseClickListener(this));

		Button cam = (Button)rootView.findViewById(R.id.button_Campania);
		cam.setOnClickListener(new CampaniaClickListener(this));

		Button pug = (Button)rootView.findViewById(R.id.button_Puglia);
		pug.setOnClickListener(new PugliaClickListener(this));

		Button bas = (Button)rootView.findViewById(R.id.button_Basilicata);
		bas.setOnClickListener(new BasilicataClickListener(this));

		Button cal = (Button)rootView.findViewById(R.id.button_Calabria);
		cal.setOnClickListener(new CalabriaClickListener(this));

		Button sar = (Button)rootView.findViewById(R.id.button_Sardegna);
		sar.setOnClickListener(new SardegnaClickListener(this));

		Button sic = (Button)rootView.findViewById(R.id.button_Sicilia);
		sic.setOnClickListener(new SiciliaClickListener(this));

		// Back buttons return from an area section to the Italy section.
		ImageButton bn = (ImageButton)rootView.findViewById(R.id.button_backNord);
		bn.setOnClickListener(new BackNordClickListener(this));

		ImageButton bc = (ImageButton)rootView.findViewById(R.id.button_backCentro);
		bc.setOnClickListener(new BackCentroClickListener(this));

		ImageButton bs = (ImageButton)rootView.findViewById(R.id.button_backSud);
		bs.setOnClickListener(new BackSudClickListener(this));
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment manager adds the
		// returned view itself; rootView keeps it for later lookups.
		rootView = inflater.inflate(R.layout.fragment_italian_route, container, false);
		return rootView;
	}


}
