package com.melroRen.progetto21;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * ZoomImageActivity.java: activity per visualizzare e zoomare
 * l'immagine di un dettaglio di catalogo.
 * 
 * @see PhotoViewAttacher
 * @see android.app.Activity
 */
public class ZoomImageActivity extends Activity {

	/**
	 * PhotoView, vista dell'immagine ingrandita
	 */
	private PhotoView photoView;

	/**
	 * Indice del dettaglio a cui appartiene l'immagine
	 */
	private int detIdx;

	/**
	 * Nome dell'immagine da visualizzare
	 */
	private String imageName;

	/**
	 * Attacher che gestisce lo zoom della PhotoView
	 */
	private PhotoViewAttacher attacher;

	/**
	 * RelativeLayout della <em>ZoomImageActivity</em>
	 */
	private RelativeLayout zoomLayout;
	
	/**
	 * ImageView del banner
	 */
	private ImageView imageView;
	
	/**
	 * Riferimento a questa activity
	 */
	Activity activity;

	/**
	 * Offset a sinistra del banner all'interno del layout
	 */
	private int startX;

	/**
	 * Offset in alto del banner all'interno del layout
	 */
	private int startY;
	
	/**
	 * Ricevitore {@link ZoomShowBannerReceiver} che mostra il banner
	 */
	private final BroadcastReceiver showBannerReceiver = new ZoomShowBannerReceiver(this);
	
	/**
	 * Ricevitore {@link ZoomHideBannerReceiver} che nasconde il banner
	 */
	private final BroadcastReceiver hideBannerReceiver = new ZoomHideBannerReceiver(this);

	/**
	 * Mostra il banner con un'immagine scelta a caso
	 * dalla configurazione del banner
	 */
	final void showBanner(){
		// Called from onResume and by the show-banner receiver. The banner always starts at
		// startX, startY and moves to a randomly chosen image each time.
		GlobalState gs = (GlobalState) getApplicationContext();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// This restores the height that onCreate set to 0 on this same LayoutParams object, so the
		// hidden banner took no height.
		params.height = AppUtils.itemHeight;
		// setX also undoes the translationX that hideBanner left behind.
		imageView.setX(startX);
		imageView.setY(startY);
		imageView.setVisibility(View.VISIBLE);
		// nextInt throws on a bound of 0. With an empty list the banner becomes visible but gets
		// no image and no fade-in.
		if( gs.getBannerConfiguration().getImageUrls().length > 0 ){
			Random r = new Random();
			int imageIdx = r.nextInt(gs.getBannerConfiguration().getImageUrls().length);
			String imageUrl = AppUtils.serverUrl + gs.getBannerConfiguration().getImageUrls()[imageIdx];
			// The cache lookup uses the bare file name, while the download uses the base URL plus
			// that name. ImageLoadTask receives the bare name as well.
			Bitmap thisBitmap = AppUtils.loadCachedBitmap(this, gs.getBannerConfiguration().getImageUrls()[imageIdx]);
			if( thisBitmap != null ){
				imageView.setImageBitmap(thisBitmap);
			}else{
				ImageLoadTask currentLoadTask = new ImageLoadTask(this, imageView, gs.getBannerConfiguration().getImageUrls()[imageIdx]);
				currentLoadTask.execute(imageUrl);
			}
			// Fades back in from the alpha 0 that hideBanner leaves.
			imageView.animate().alpha(1).setDuration(800);
		}
	}

	/**
	 * Nasconde il banner con una dissolvenza e uno spostamento a destra
	 */
	final void hideBanner(){
		// Both animations run together over 800 ms. Example: a 1080 px display and itemWidth 600
		// give startX 240 and a target translationX of 1080, so the banner slides past the right
		// edge.
		imageView.animate().alpha(0).setDuration(800);
		imageView.animate().translationX(startX*2 + AppUtils.itemWidth).setDuration(800);
	}
	
	/**
	 * Restituisce l'indice del dettaglio all'activity chiamante e chiude
	 */
	@Override
	public void onBackPressed(){
		// Returns the shown detail index as "selectedIdx" so the caller can go back to the same
		// page. The Up button in onOptionsItemSelected sends the same result.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("selectedIdx", detIdx);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	/**
	 * Prepara il banner nascosto, legge l'immagine richiesta
	 * dall'intent e la mostra nella PhotoView
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		this.setContentView(R.layout.activity_zoom_image);
		zoomLayout = (RelativeLayout)this.findViewById(R.id.zoomRelativeLayout);
		// The banner is built in code and added after the layout's own children, so it is drawn
		// above them.
		imageView = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppUtils.itemWidth, AppUtils.itemHeight);
		imageView.setLayoutParams(params);
		imageView.setVisibility(View.INVISIBLE);
		// This changes the params object already set on the view. The banner starts invisible and
		// with height 0 until showBanner runs.
		params.height = 0;
		zoomLayout.addView(imageView);
		
		Display display = getWindowManager().getDefaultDisplay();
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
		// Centers the banner horizontally. For example, 1080 px wide and itemWidth 600 give startX
		// 240.
		startX = (width - AppUtils.itemWidth)/2;
		// il banner resta sempre in alto
		startY = (height - AppUtils.itemHeight)*0;
		
		Intent currentIntent = getIntent();
		// Without the extra, index 0 is what gets returned as selectedIdx.
		detIdx = currentIntent.getIntExtra("detIdx", 0);
		imageName = currentIntent.getStringExtra("imageName");
		photoView = (PhotoView)this.findViewById(R.id.imageZoomer);
		// Only a cached image is shown here. If nothing is cached for imageName, the PhotoView
		// stays empty.
		Bitmap bitmap = AppUtils.loadCachedBitmap(this, imageName);
		if( bitmap != null ){
			photoView.setImageBitmap(bitmap);
		}
		attacher = new PhotoViewAttacher(photoView);
		
		attacher.setOnPhotoTapListener(new ZoomTapListener(this));
	}

	/**
	 * Costruzione del menu della activity
	 **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.zoom_image_activity_actions, menu);
		return true;
	}
	
	/** 
	 * Gestisce il salvataggio dell'immagine e il ritorno indietro
	 * 
	 * @param item
	 * @return true se la voce e' stata gestita
	 **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_save_image:
			// Passes the cache path of imageName, not the bitmap on screen.
			AppUtils.saveImageToGallery(AppUtils.cachePath(this, imageName), imageName, this);
			break;
		case android.R.id.home:
			Intent resultIntent = new Intent();
			resultIntent.putExtra("selectedIdx", detIdx);
            setResult(RESULT_OK, resultIntent);
            finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// This must undo exactly what onResume registered. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		hideBanner();
		unregisterReceiver(showBannerReceiver);
		unregisterReceiver(hideBannerReceiver);
	}

	/**
	 * {@link Activity#onResume()} in cui registra i ricevitori del banner
	 */
	@Override
	protected void onResume(){
		super.onResume();
		GlobalState gs = (GlobalState) getApplicationContext();
		// Broadcasts sent while paused are not received, so the current ranging state is read here
		// before registering.
		if(gs.isBannerShowing()){
			showBanner();
		}
		IntentFilter showFilter = new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER");
		registerReceiver(showBannerReceiver, showFilter);
		IntentFilter hideFilter = new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER");
		registerReceiver(hideBannerReceiver, hideFilter);
	}
}
