/*
 * Runs one GET request off the UI thread and returns the whole body as text. The caller passes the
 * servlet URL and a query value to execute. onPostExecute hands the result to the requesting
 * fragment on the UI thread, or drops it if that fragment is no longer added.
 */
package com.melroRen.progetto21;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asynchronous task reading a list (news or multilinks) from the console server
 * and handing it to the fragment that shows it.
 *
 */
class ListLoadTask extends AsyncTask<String, Void, String> {
	
	//The NewsFragment or MultilinkListFragment asking for the list
	final Fragment fragment;
	
	ListLoadTask(Fragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	/**
	 * Queries the server with the given action.
	 * 
	 * @param params the servlet's URL and the query value
	 * @return the response body, or null if it could not be read
	 */
	@Override
	protected String doInBackground(String... params) {
		List<NameValuePair> query = new LinkedList<NameValuePair>();
		// The query value always travels under this one parameter name, URL-encoded as UTF-8 by
		// URLEncodedUtils.format.
		query.add(new BasicNameValuePair("com.eb.melroRen.DB_QUERY", params[1]));
		InputStream is = null;
		try {
			URL url = new URL(params[0] + "?" + URLEncodedUtils.format(query, "utf-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Times are in milliseconds: 15 s to connect, 10 s between reads; hitting either
			// throws an IOException and yields null.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			is = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = rd.readLine()) != null) {
				// Every line, the last included, gets a trailing newline, so a two-line body comes
				// back ending in "\n" and an empty body gives "".
				total.append(line + "\n");
			}
			return total.toString();
		} catch (IOException e) {
			// Any network or read failure returns null, which the fragments treat as an empty
			// list.
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	//Hands the response to the fragment, if it is still shown
	@Override
	protected void onPostExecute(String result) {
		// The fragment may have been removed while the request ran; then the result is dropped.
		if (!fragment.isAdded()) {
			return;
		}
		// Any fragment that is not a NewsFragment is cast to MultilinkListFragment.
		if (fragment instanceof NewsFragment) {
			((NewsFragment) fragment).showNews(result);
		} else {
			((MultilinkListFragment) fragment).showMultilinks(result);
		}
	}
}
