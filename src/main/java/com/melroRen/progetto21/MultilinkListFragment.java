/*
 * Loads the multilink list with a ListLoadTask started in onCreate; if the fragment is still
 * added, the task calls showMultilinks with the raw response. showMultilinks parses the JSON into
 * Multilink objects, each holding its MultilinkDetail array, and installs a MultilinkAdapter. A
 * tap passes the chosen Multilink to MultilinkDetailActivity as the "multilink" extra.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sixth page: the multilinks read from the server. A tap opens the MultilinkDetailActivity.
 *
 */
public class MultilinkListFragment extends ListFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per fragment instance, so a recreated fragment sends the request again.
		new ListLoadTask(this).execute(AppUtils.serverUrl + "queryServlet", "com.eb.melroRen.MULTILINK");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(getString(R.string.no_multilinks));
	}
	
	/**
	 * Builds the multilinks read by the ListLoadTask; an unreadable answer gives an empty list.
	 * 
	 * @param response the server's answer, or null
	 */
	void showMultilinks(String response) {
		// Starts empty, so a null response gives an empty list and the empty text.
		Multilink[] multilinks = new Multilink[0];
		try {
			if (response != null) {
				JSONArray array = new JSONArray(response);
				multilinks = new Multilink[array.length()];
				for (int i = 0; i < array.length(); i++) {
					JSONObject m = array.getJSONObject(i);
					JSONArray d = m.getJSONArray("details");
					MultilinkDetail[] details = new MultilinkDetail[d.length()];
					for (int j = 0; j < d.length(); j++) {
						JSONObject detail = d.getJSONObject(j);
						// Each detail needs sequence, duration, label and description; one missing
						// key aborts the whole parse.
						details[j] = new MultilinkDetail(detail.getInt("sequence"), detail.getInt("duration"),
								detail.getString("label"), detail.getString("description"));
					}
					multilinks[i] = new Multilink(m.getInt("code"), m.getString("title"), m.getString("subtitle"), details);
				}
			}
		} catch (JSONException e) {
			// Any parse error discards the multilinks already built, so the list is either
			// complete or empty, never partly filled.
			multilinks = new Multilink[0];
		}
		setListAdapter(new MultilinkAdapter(getActivity(), multilinks));
	}
	
	/**
	 * Opens the touched multilink.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), MultilinkDetailActivity.class);
		// The item at the tapped position is handed over whole as the extra.
		intent.putExtra("multilink", ((MultilinkAdapter) getListAdapter()).getItem(position));
		startActivity(intent);
	}
}
