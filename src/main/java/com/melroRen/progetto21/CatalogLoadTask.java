package com.melroRen.progetto21;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the catalog list in the background and shows it on the UI thread. execute() needs two
 * strings: the base URL first, then the action value.
 */
class CatalogLoadTask extends AsyncTask<String, Void, String> {
	
	final CatalogListFragment host;
	android.support.v4.app.ListFragment listFragment;
	Context context;
	
	public CatalogLoadTask(CatalogListFragment host, android.support.v4.app.ListFragment listFragment, Context context)
	{
		this.host = host;
		this.listFragment = listFragment;
		this.context = context;
	}
	
	/**
	 * Each line gets a trailing "\n", so the result always ends with a newline when the body is
	 * not empty.
	 */
	private String readStream(InputStream in) throws IOException {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    while ((line = reader.readLine()) != null) {
	        sb.append(line + "\n");
	    }
	    in.close();
	    return sb.toString();
	}
	
	/**
	 * Sends a GET with the action as the single query parameter "com.eb.melroRen.DB_QUERY".
	 * A malformed URL becomes an unchecked IllegalArgumentException, which loadCatalogs does not
	 * catch.
	 */
	private String fetchContent(String urlString, String action) throws IOException {
	    InputStream stream = null;

	    URL url = null;
	    
	    try {
	        String queryUrl = buildQueryUrl(urlString, "com.eb.melroRen.DB_QUERY", action);
	        url = new URL(queryUrl);
	    } catch (MalformedURLException e) {
	        throw new IllegalArgumentException("invalid url: " + urlString);
	    }

	    try {
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            
	        // Waits at most 15 s to connect and 10 s between reads; a timeout surfaces as an
	        // IOException.
	        connection.setReadTimeout(10000 /* milliseconds */);
	        connection.setConnectTimeout(15000 /* milliseconds */);
	        connection.setDoInput(true);
	        connection.setRequestMethod("GET");
	        
	        connection.connect();

	        stream = connection.getInputStream();

	        return readStream(stream);
	    } finally {
	        if (stream != null) {
	            stream.close();
	        }
	    }
	}
	
	private String buildQueryUrl(String url, String paramName, String paramValue)
	{
        if (!url.endsWith("?"))
            url += "?";

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair(paramName, paramValue));

        url += URLEncodedUtils.format(params, "utf-8");
        
        return url;
	}
	
	/**
	 * On IOException the placeholder message is returned. It is not a JSON array, so parseCatalogs
	 * logs a JSONException and ends the wait as for an empty answer.
	 */
	protected String loadCatalogs(String... urls) {
		String retValue = "Unable to retrieve data. URL may be invalid.";
        try {
            retValue = fetchContent(urls[0], urls[1]);
        } catch (IOException ex) {
        }
        
        return retValue;
    }

    /**
     * Any missing key or wrong type in any entry aborts the whole parse, including entries from
     * other regions. In that case the progress bar is hidden, and the no-data text shows when no
     * list is shown yet.
     */
    protected void parseCatalogs(String catalogsJSON)
    {
    	try {
			JSONArray jsonObjects = new JSONArray(catalogsJSON);
			
			if (jsonObjects != null)
			{
				List<Catalog> catalogs = new ArrayList<Catalog>();
        		
        		for (int index = 0; index < jsonObjects.length(); index++)
        		{
        			JSONObject currentObject = jsonObjects.getJSONObject(index);
        			String title = currentObject.getString("title");
        			String imageurl = currentObject.getString("imageurl");
        			int regionPk = currentObject.getInt("regionPk");
        			String regionName = currentObject.getString("regionName");
        			JSONArray jsonDetails = currentObject.getJSONArray("details");

        			CatalogDetail[] catalogDetails = new CatalogDetail[jsonDetails.length()];
        			
        			for (int j = 0; j < jsonDetails.length(); j++)
        			{
        				JSONObject currentDetail = jsonDetails.getJSONObject(j);
        				String currentImageUrl = currentDetail.getString("url");
        				String currentNote = currentDetail.getString("note");
        				double latitude = currentDetail.getDouble("latitude");
        				double longitude = currentDetail.getDouble("longitude");
        				String detailTitle = currentDetail.getString("detailTitle");
        				
        				// The -1 values are passed as is for both CatalogDetail and Catalog.
        				catalogDetails[j] = new CatalogDetail(-1, -1, currentImageUrl, currentNote, latitude, longitude, detailTitle);
        			}
        			
        			Catalog newCatalog = new Catalog(-1, title, imageurl, catalogDetails, regionPk, regionName);
        			
        			// Every entry is parsed, but only those whose regionPk equals host.regionIndex
        			// are kept.
        			if (regionPk == host.regionIndex)
        				catalogs.add(newCatalog);
        		}
        		
        		// HIDE THE PROGRESS BAR
        		host.progressBar.setVisibility(View.INVISIBLE);
        		
        		if (catalogs.size() == 0)
        			host.noDataText.setVisibility(View.VISIBLE);
        		else
        		{
	        		// The value from getListAdapter() is cast to CatalogAdapter, so it must be that type or
	        		// null.
	        		CatalogAdapter oldAdapter = (CatalogAdapter)this.listFragment.getListAdapter();
	        		Catalog[] adapterArgs = catalogs.toArray(new Catalog[catalogs.size()]);
	        		
	        		if (oldAdapter != null)
	        		{
	        			// CHECK IF WE NEED TO DO SOMETHING
	        			if (!Arrays.equals(oldAdapter.getCatalogs(), catalogs.toArray()))
	        			{
			        		// REBUILD THE ADAPTER AND SET IT
			        		CatalogAdapter newAdapter = new CatalogAdapter(this.context, adapterArgs);
			        		this.listFragment.setListAdapter(newAdapter);
	        			}
	        		}
	        		else
	        		{
	        			// BUILD THE ADAPTER
	        			CatalogAdapter newAdapter = new CatalogAdapter(this.context, adapterArgs);
	        			this.listFragment.setListAdapter(newAdapter);
	        		}
        		}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			host.progressBar.setVisibility(View.INVISIBLE);
			if (this.listFragment.getListAdapter() == null)
				host.noDataText.setVisibility(View.VISIBLE);
		}
    }
    
    @Override
    protected String doInBackground(String... urls) {
        return loadCatalogs(urls);
    }
    
    // onPostExecute displays the results of the AsyncTask.
    @Override
    protected void onPostExecute(String result) {
        // onPostExecute runs on the UI thread, which allows the view changes in parseCatalogs.
        parseCatalogs(result);       
    }
	
}
