/*
 * Fetches the trivia game leaderboard on a background thread and hands it to the classification
 * activity. doInBackground takes three strings (base URL, query name, login), adds them as encoded
 * query parameters and reads the whole GET response. onPostExecute runs on the UI thread, parses
 * the text as a JSON array of score objects and calls populateScores. Any network failure or
 * malformed JSON ends in a caught exception, and populateScores is not called.
 */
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

class ScoresLoadTask extends AsyncTask<String, Void, String> {

	final TrivialGameClassificationActivity activity;

	public ScoresLoadTask(TrivialGameClassificationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Adds "\n" after every line, so the result always ends with a newline when the body is not
	 * empty.
	 */
	private String readStream(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"UTF-8"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		is.close();

		return sb.toString();
	}

	/**
	 * The final URL has the form base?com.eb.melroRen.DB_QUERY=value&login=value. Timeouts are 15
	 * s to connect and 10 s for each read.
	 */
	private String fetchResponse(String urlString, String queryString,
			String login) throws IOException {
		URL url;
		InputStream is = null;
		try {
			String fullUrl = buildQueryUrl(urlString,
					"com.eb.melroRen.DB_QUERY", queryString);
			fullUrl = buildQueryUrl(fullUrl, "login", login);
			url = new URL(fullUrl);
		} catch (MalformedURLException e) {
			// A malformed URL becomes an unchecked exception. doInBackground catches only
			// IOException, so this one is not caught there.
			throw new IllegalArgumentException("invalid url: " + urlString);
		}

		try {
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setReadTimeout(10000 /* milliseconds */);
			urlConnection.setConnectTimeout(15000 /* milliseconds */);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			is = urlConnection.getInputStream();
			String response = readStream(is);

			return response;

		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Adds '?' when the URL has no query yet and '&' otherwise, then the encoded pair. For
	 * example, "h/s" with login "a b" gives "h/s?login=a+b".
	 */
	private String buildQueryUrl(String baseUrl, String parameterName,
			String parameterValue) {
		String appendedUrl;
		if (!baseUrl.contains("?")) {
			appendedUrl = baseUrl + "?";
		} else {
			appendedUrl = baseUrl + "&";
		}
		List<NameValuePair> qparams = new LinkedList<NameValuePair>();
		qparams.add(new BasicNameValuePair(parameterName, parameterValue));
		appendedUrl += URLEncodedUtils.format(qparams, "utf-8");

		return appendedUrl;
	}

	@Override
	protected String doInBackground(String... urls) {

		// The fallback text is not JSON, so after a failed fetch the parse in onPostExecute throws
		// and the scores are left unchanged.
		String response = "Unable to retrieve data. URL may be invalid.";
		try {
			// Callers must pass at least three strings to execute, in the order URL, query, login.
			response = fetchResponse(urls[0], urls[1], urls[2]);
		} catch (IOException e) {
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			if (jsonArray != null) {
				TrivialGameScore[] scores = new TrivialGameScore[jsonArray
						.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					// Every object needs all five keys. One missing key aborts the whole list,
					// because the exception is caught outside the loop.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int playerPk = jsonObject
							.getInt("playerPk");
					int finalScore = jsonObject
							.getInt("finalscore");
					int position = jsonObject
							.getInt("position");
					String nickname = jsonObject
							.getString("nickname");
					String email = jsonObject
							.getString("email");
					scores[i] = new TrivialGameScore(playerPk,
							finalScore, position, nickname, email);
				}
				// Called only after every entry has parsed.
				activity.populateScores(scores);

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

}
