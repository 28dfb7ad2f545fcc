package com.melroRen.progetto21;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task class representing banner template settings retrieving task.
 * 
 *
 */
class BannerConfigTask extends AsyncTask<String, Void, String> {
	
	//The activity sending the request.
	final MainActivity activity;
	
	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this task
	 */
	public BannerConfigTask(MainActivity activity) {
		super();
		this.activity = activity;
	}
	 
	/**
	 * Given a string representation of a URL, sets up a connection and attempts
	 * to retrieve the resource pointed by it.
	 * 
	 * @param urlString the http address of the resource
	 * @return the http response body, as a string.
	 * @throws IOException
	 */
	private String fetchUrl(String urlString, String queryString) throws IOException {
	    InputStream is = null;
	    URL url;
	    String resp;
	    
	    try {
	        // Example: base "x" and value "a b" give "x?com.eb.melroRen.DB_QUERY=a+b"; a
	        // base already ending in "?" gets no second one.
	        String fullUrlString = buildUrl(urlString, "com.eb.melroRen.DB_QUERY", queryString);
	        url = new URL(fullUrlString);
	    } catch (MalformedURLException e) {
	        // This is rethrown unchecked, so the IOException handler in fetchBanner does not catch
	        // it.
	        throw new IllegalArgumentException("invalid url: " + urlString);
	    }

	    try {
	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	        // Reads wait up to 10 s and connecting waits up to 15 s before an IOException.
	        conn.setReadTimeout(10000); /* milliseconds */
	        conn.setConnectTimeout(15000); /* milliseconds */
	        conn.setDoInput(true);
	        conn.setRequestMethod("GET");
	        conn.connect(); /* Starts the query */
	        is = conn.getInputStream();
	        resp = readStream(is);
	    } finally {
	        // The stream is closed even when reading throws; readStream may already have closed
	        // it.
	        if (is != null) {
	            is.close();
	        } 
	    }
	    return resp;
	}
	
	/**
	 * Reads the whole input stream into a string, one line at a time.
	 * 
	 * @param is the input stream
	 * @return the read string
	 * @throws IOException
	 */
	private String readStream(InputStream is) throws IOException {
	    // Every line, the last included, is written back followed by "\n", so CR-LF endings become
	    // "\n" and any non-empty result ends with a newline.
	    BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
	    StringBuilder total = new StringBuilder();
	    String line;
	    while ((line = rd.readLine()) != null) {
	    	total.append(line + "\n");
	    }
	    is.close();
	    return total.toString();
	}

	/**
	 * It builds a string representing a URL giving as parameter the string is based on.
	 * 
	 * @param urlString the base URL string to be completed with parameters
	 * @param firstParName the parameter name for the first parameter value
	 * @param firstParValue the first parameter value
	 * @return the URL string with added parameters
	 */
	private String buildUrl(String urlString, String firstParName, String firstParValue) {
		if (!urlString.endsWith("?")) {
			urlString += "?"; 
		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair(firstParName, firstParValue));
		urlString += URLEncodedUtils.format(params, "utf-8");
	    return urlString;
	}
	
	/**
	 * Attempts to retrieve a remote resource as a string.
	 * 
	 * @param params the resource's URL and the query value
	 * @return the response, or an error message if it could not be read
	 */
	protected String fetchBanner(String... params) {
		// After any IOException this message is the result; it is not JSON, so
		// handleBannerResponse fails to parse it and changes nothing.
		String response = "Unable to retrieve data. URL may be invalid.";
			try {
				// Expects at least two params, base URL first and query value second; fewer throw
				// ArrayIndexOutOfBoundsException.
				response = fetchUrl(params[0], params[1]);
			} catch (IOException e) {
			}
		return response;
	}
	
	/**
	 * Parses the retrieved JSON response, extracting banner setting parameters.
	 * Then it updates the application's configuration accordingly.
	 * 
	 */
	protected void handleBannerResponse(String response) {
		JSONObject bannerTemplate = null;
		try {
			bannerTemplate = new JSONObject(response);
			// Any other responseType leaves the stored configuration untouched.
			if (bannerTemplate.getString("responseType").equals("com.eb.melroRen.BANNER")) {
				int timeToShow = bannerTemplate.getInt("timeToShow");
				int timeToLive = bannerTemplate.getInt("timeToLive");
				JSONArray urlsArray = bannerTemplate.getJSONArray("bannerImages"); 
				String[] urlStrings = new String[urlsArray.length()];
				for (int i = 0; i < urlsArray.length(); i++) {
					// getString also returns the text of an object entry, so each entry is
					// reparsed as an object holding "imageUrl".
					JSONObject imageEntry = new JSONObject(urlsArray.getString(i));
					urlStrings[i] = imageEntry.getString("imageUrl");
				}
				// Reached only after every field has parsed; a JSONException anywhere above leaves
				// the previous configuration in place.
				GlobalState bs = (GlobalState) activity.getApplicationContext();
				bs.setBannerConfiguration(new BannerConfiguration(timeToShow, timeToLive, urlStrings));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asynchronously makes the request for settings and loads results.
	 */
	@Override
	protected String doInBackground(String... params) {
		return fetchBanner(params);
	}

	/**
	 * Handles the response holding the retrieved configuration.
	 */
	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread, where the parsed configuration is stored.
		handleBannerResponse(result);
	}
}
