/*
 * Registers an account on a background thread. doInBackground posts the username, nickname and
 * password as JSON to the server's query servlet, reads the reply's success flag, and on success
 * stores username and password in preferences. onPostExecute then runs on the UI thread. It clears
 * the activity's createAccountTask reference and hides progress. It then opens LoginActivity with
 * the credentials, or turns serverMessage into a field error or a toast. serverMessage is the only
 * state handed from the background step to the UI step.
 */
package com.melroRen.progetto21;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class CreateAccountTask extends AsyncTask<Void, Void, Boolean> {
	
	final CreateAccountActivity activity;
	
	private Context context;
	private String username;
	private String nickname;
	private String password;
	/**
	 * Starts empty so the contains checks in handleResult never see null; it is set only when the
	 * server answers with success 0.
	 */
	private String serverMessage;
	
	public CreateAccountTask(CreateAccountActivity activity, Context context, String username, String nickname, String password) {
		
		this.activity = activity;
		this.context = context;
		this.username = username;
		this.nickname = nickname;
		this.password = password;
		serverMessage = "";
		
	}
	
	protected Boolean createAccount(Void... params) {
		
		Boolean result = false;
		HttpClient httpclient = new DefaultHttpClient();
		
		try {
			
			HttpPost httppost = new HttpPost(AppUtils.serverUrl + "queryServlet?com.eb.melroRen.DB_QUERY=com.eb.melroRen.CREATE_ACCOUNT");
			
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
			
			JSONObject requestParams = new JSONObject();
			
			requestParams.put("type", "com.eb.melroRen.CREATE_ACCOUNT");
			requestParams.put("username", username);
			requestParams.put("nickname", nickname);
			requestParams.put("password", password);
			
			StringEntity entity = new StringEntity(requestParams.toString());
			
			httppost.setEntity(entity);
			
			HttpResponse response = httpclient.execute(httppost);
			
			// The body is read as ISO-8859-1 through an 8-character buffer and rejoined with "\n"
			// between lines.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "iso-8859-1"), 8);
			StringBuilder builder = new StringBuilder();
			// The first line is read outside the loop. On an empty body this appends "null\n",
			// which the JSONObject constructor rejects, so the catch leaves result false.
			String line = reader.readLine() + "\n";
			
			builder.append(line);
			
			while ((line = reader.readLine()) != null) {
				
				builder.append(line + "\n");
				
			}
			
			reader.close();
			
			String jsonString = builder.toString();
			
			JSONObject jsonObject = new JSONObject(jsonString);
			
			// success arrives as a string, so "1" parses to 1. Any non-zero value counts as
			// success, and a non-numeric value throws into the catch with result still false.
			int success = Integer.parseInt(jsonObject.getString("success"));
			
			if (success != 0) {
				
				// Each putString is committed in its own edit on the MobbingPrefFile preferences.
				SharedPreferences sp = new EncryptedSharedPreferences(context, context.getSharedPreferences("MobbingPrefFile", Context.MODE_PRIVATE));
				
				// way to save data into shared preferences
				sp.edit().putString("username", username).commit();
				sp.edit().putString("password", password).commit();
				
				result = true;
				
			} else if (success == 0) {
				
				serverMessage = jsonObject.getString("responseMessage");
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			// Runs on every path, including after an exception, so the client's connection manager
			// is always shut down.
			httpclient.getConnectionManager().shutdown();
			
		}
		
		return result;
		
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		return createAccount(params);
		
	}
	
	protected void handleResult(final Boolean success) {
		
		// The activity's task reference is cleared first so another attempt can start; onCancelled
		// repeats the same two steps.
		activity.createAccountTask = null;
		activity.showProgress(false);
		
		if (success) {
			
			// The credentials travel to LoginActivity as extras, and this activity finishes so
			// Back does not return to the form.
			Intent intent = new Intent(context, LoginActivity.class);
			
			// way to pass intent-specific data
			intent.putExtra("username", username);
			intent.putExtra("password", password);
			
			activity.startActivity(intent);
			activity.finish();
			
		} else if (serverMessage.contains("for key 'shl001_login'")) {
			
			// Server errors are matched by substring. A message naming the shl001_login key flags
			// the email field, and one naming shl001_nickname flags the nickname field; focus
			// moves to the flagged field.
			activity.emailField.setError(activity.getString(R.string.error_account_already_exists));
			activity.emailField.requestFocus();
			
		} else if (serverMessage.contains("for key 'shl001_nickname'")) {
			
			activity.nicknameField.setError(activity.getString(R.string.error_nickname_already_exists));
			activity.nicknameField.requestFocus();
			
		} else {
			
			// the request failed, or the server refused it for another reason
			Toast.makeText(activity, R.string.error_request_failed, Toast.LENGTH_LONG).show();
			
		}
		
	}
	
	@Override
	protected void onPostExecute(final Boolean success) {
		
		handleResult(success);
		
	}
	
	@Override
	protected void onCancelled() {
		
		// onPostExecute does not run after a cancellation, so the cleanup is repeated here, with
		// no message shown.
		activity.createAccountTask = null;
		activity.showProgress(false);
		
	}
	
}
