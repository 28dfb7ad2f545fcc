package com.melroRen.progetto21;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Asynchronous task for retrieving route between user's current position and selected target.
 * 
 */
class RouteCalculationTask extends AsyncTask<Void, Void, String> {
	
	//the activity sending the request.
	final MapActivity activity;
	
	//The destination for the route
	private String destination;
	
	//The progress dialog shown while computing route.
	private ProgressDialog progressDialog;
	

	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this task
	 * @param destination the route destination
	 */
	public RouteCalculationTask(MapActivity activity, String destination) {
		super();
		this.activity = activity;
		this.destination = destination;
	}
	
	/**
	 * Computes the route on a separate thread.
	 * @return the response obtained by the direction query.
	 */
	@Override
	protected String doInBackground(Void... params) {
		RouteCalculator calculator = new RouteCalculator(activity);
		// Runs off the UI thread; a null result means no route was obtained.
		return calculator.calculate(destination);
	}
	
	/**
	 * Displays the obtained route.
	 * @param response the route response, or null
	 */
	@Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // The dialog exists here because onPreExecute always runs first; it is dismissed even when
        // no route came back.
        progressDialog.dismiss();
        if (response != null) {
        	activity.drawRoute(response);
        }
    }
	
	/**
	 * It displays a progress dialog while the task is executing.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        // Built on the UI thread before doInBackground starts.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Calcolo percorso, attendere...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
	}
}
