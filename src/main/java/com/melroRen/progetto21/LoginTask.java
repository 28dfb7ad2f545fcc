/*
 * Sends the user's credentials to the server's login query on a background thread and reports the
 * outcome to LoginActivity. doInBackground delegates to authenticate, which posts a JSON body and
 * reads the success field. onPostExecute hands the result to onLoginResult, which clears the
 * activity's loginTask reference, hides progress, and either finishes the activity or sets an
 * error on the password field. requestFailed is written on the worker thread and read afterwards
 * on the main thread to choose the error text.
 */
package com.melroRen.progetto21;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
* 
* Classe che effetua il login vero e proprio
*/
public class LoginTask extends AsyncTask<Void, Void, Boolean>{

	private String username;
	private String password;
	// the request failed, so no answer on the password came
	private boolean requestFailed;
	final LoginActivity activity;

	public LoginTask(LoginActivity activity, String username, String password) {
		super();
        this.activity = activity;
		this.username = username;
		this.password = password;
	}

	/**
	 * Returns true only when the reply parses and its success value is a non-zero integer. Any
	 * exception, whether from the network, JSON or number parsing, sets requestFailed and returns
	 * false.
	 */
	protected Boolean authenticate(Void... params) {
		boolean loginSuccess = false;
		HttpClient httpClient = new DefaultHttpClient();
		
		try{			
			String urlPath = AppUtils.serverUrl + "queryServlet?com.eb.melroRen.DB_QUERY=com.eb.melroRen.LOGIN";
			HttpPost request = new HttpPost(urlPath);

			request.setHeader("Accept","application/json");
			request.setHeader("Content-Type", "application/x-www-form-urlencoded");

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "com.eb.melroRen.LOGIN");
			jsonObject.put("username", username);
			jsonObject.put("password", password);

			StringEntity se = new StringEntity(jsonObject.toString());		
			request.setEntity(se);

			HttpResponse response = httpClient.execute(request);			

			// The reply is read as ISO-8859-1. The first line is read before the loop, so a body
			// with no lines becomes the text "null" plus a newline.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "iso-8859-1"), 8);
			StringBuilder builder = new StringBuilder();
			String line;

			line = reader.readLine();
			builder.append(line + "\n");
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");					
			}
			reader.close();
			String data = builder.toString();

			JSONObject jsonObj = new JSONObject(data);
			int success = Integer.parseInt(jsonObj.getString("success"));
			// For example, success "1" stores both values and succeeds, while "0" returns false
			// and leaves requestFailed unset.
			if (success != 0){
				SharedPreferences prefs = new EncryptedSharedPreferences(activity.context, activity.context.getSharedPreferences("MobbingPrefFile", Context.MODE_PRIVATE));
				prefs.edit().putString("username", username).commit();
				prefs.edit().putString("password", password).commit();

				loginSuccess = true;
			}

		}catch(Exception e){
			e.printStackTrace();
			requestFailed = true;
			return false;
		}finally{		
			// Shuts down the client's connections on every path, including the early return from
			// the catch.
			httpClient.getConnectionManager().shutdown();
		}

		return loginSuccess;
	} 

	protected void onLoginResult(Boolean success){
		activity.loginTask = null;
		if (activity.statusView != null && activity.formView != null)
			activity.showProgress(false);

		if (success) {
			activity.finish();
		} else {
			if (activity.passwordField == null)//the automatic login had no form
				activity.showLoginForm();
			// requestFailed picks the message: a success of "0" shows the incorrect-password
			// error, and a thrown exception shows the request-failed error.
			activity.passwordField.setError(activity.getString(requestFailed ? R.string.error_request_failed : R.string.error_incorrect_password));
			activity.passwordField.requestFocus();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return authenticate(params);
	}
	@Override
	protected void onCancelled() {
		// Clears the task reference like onLoginResult does, but hides progress without checking
		// the views and sets no error.
		activity.loginTask = null;
		activity.showProgress(false);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		onLoginResult(success);

	}
}
