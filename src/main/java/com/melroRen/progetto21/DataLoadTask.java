/*
 * Fetches data in the background with an HTTP GET, then on the main thread parses it into beacon
 * activities, stores them on the application, starts beacon ranging and caches the raw reply. The
 * caller passes the base URL and the query text as the first two execute arguments; fetchUrl
 * builds the final URL through buildQueryUrl and reads the body through readStream.
 */
package com.melroRen.progetto21;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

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
import org.json.JSONException;

class DataLoadTask extends AsyncTask<String, Void, String>{
    final GlobalState state;

    public DataLoadTask(GlobalState state) {
        super();
        this.state = state;
    }

    /**
     * Reads the whole stream as UTF-8 text and appends a newline after each line, so a body of
     * "a\r\nb" comes back as "a\nb\n".
     */
    private String readStream(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8);
        StringBuilder builder = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line + "\n");
        }
        stream.close();
        return builder.toString();
    }

    private String fetchUrl(String url, String data) throws IOException {
        URL connectURL;
        try {
            String urlPath = buildQueryUrl(url, "com.eb.melroRen.DB_QUERY", data);
            connectURL = new URL(urlPath);
        } catch (MalformedURLException e) {
            // The failure is rethrown unchecked, so doInBackground's IOException handler does not
            // catch it.
            throw new IllegalArgumentException("invalid url: " + url);
        }

        InputStream stream = null;
        try{
            HttpURLConnection conn= (HttpURLConnection)connectURL.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.connect();

            stream = conn.getInputStream();
            return readStream(stream);
        } finally {
            if (stream != null){
                stream.close();
            }
        }
    }

    /**
     * Appends one form-encoded parameter and adds "?" only when the base lacks it; base "q" with
     * query "a b" gives "q?com.eb.melroRen.DB_QUERY=a+b".
     */
    private String buildQueryUrl(String base, String field, String query) {
        String url = base;
        if (!url.endsWith("?")){
            url += "?";
        }

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair(field, query));
        url += URLEncodedUtils.format(params, "utf-8");
        return url;
    }

    @Override
    protected String doInBackground(String... params) {
        // This text is returned in place of server data when the fetch throws an IOException.
        String data = "Unable to retrieve data. URL may be invalid.";
        try {
            data = fetchUrl(params[0], params[1]);
        } catch (IOException e) {
        }
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread. The activities are parsed and stored before ranging starts, and
        // any exception skips the remaining lines, so the reply is cached only after every earlier
        // step succeeded.
        GlobalState app = (GlobalState) state.getApplicationContext();

        try {
            app.setBeaconActivities(BeaconActivity.parseActivities(s));
            state.startRangingBeacons();
            state.beaconManager.a(MainActivity.beaconRegion);
            //save activities to cache
            AppUtils.saveActivityCache(state.getApplicationContext(), s);
        } catch (JSONException e) {
            Log.d("GlobalState", e.getMessage());
        } catch (IOException e) {
            Log.d("GlobalState", e.getMessage());
        } catch (RemoteException e) {
            Log.d("GlobalState", e.getMessage());
        }
    }
}
