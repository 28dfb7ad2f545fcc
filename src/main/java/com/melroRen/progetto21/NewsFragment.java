/*
 * Lists the news from the server's queryServlet and opens a ShareDialog with the title, text and
 * picture of a tapped row. onCreate starts a ListLoadTask, and showNews takes its answer and
 * replaces both the news array and the adapter, so a row's position indexes both. Each row takes
 * its image from the local cache when it is there, and otherwise from an ImageLoadTask for
 * serverUrl plus the image path.
 */
package com.melroRen.progetto21;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First page: the news read from the server. A tap on a news opens the ShareDialog for it.
 *
 */
public class NewsFragment extends ListFragment {
	
	//The news, each with title, text and imageurl
	private JSONArray news = new JSONArray();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading starts once per fragment instance, before the view exists; the list stays empty
		// until showNews sets an adapter.
		new ListLoadTask(this).execute(AppUtils.serverUrl + "queryServlet", "com.eb.melroRen.NEWS");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called here rather than in onCreate because the list view must already exist; the text
		// shows whenever the adapter has no rows, for example after an unreadable answer.
		setEmptyText(getString(R.string.no_news));
	}
	
	/**
	 * Shows the news read by the ListLoadTask; an unreadable answer gives an empty list.
	 * 
	 * @param response the server's answer, or null
	 */
	void showNews(String response) {
		// Reset first, so that a null answer, or one whose parsing throws before the assignment,
		// leaves an empty array instead of the previous news.
		news = new JSONArray();
		try {
			if (response != null) {
				news = new JSONArray(response);
			}
		} catch (JSONException e) {
		}
		setListAdapter(new NewsAdapter(getActivity(), news));
	}
	
	/**
	 * Opens the share dialog for the touched news.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes news directly, which holds because the adapter was built from this
		// same array in the same order.
		JSONObject item = news.optJSONObject(position);
		ShareDialog dialog = new ShareDialog(getActivity());
		dialog.setContentView(R.layout.dialog_share);
		((TextView) dialog.findViewById(R.id.title_dialog_text)).setText(item.optString("title"));
		((TextView) dialog.findViewById(R.id.dialog_text)).setText(item.optString("text"));
		// The picture is fetched from the server address plus the relative imageurl, and that
		// relative path is kept as the image's name.
		dialog.setPicture(AppUtils.serverUrl + item.optString("imageurl"));
		dialog.setImageName(item.optString("imageurl"));
		dialog.show();
	}
	
	/**
	 * A row for each news, with its title and image.
	 */
	static class NewsAdapter extends ArrayAdapter<JSONObject> {
		
		NewsAdapter(Context context, JSONArray news) {
			super(context, R.layout.news_listitem);
			for (int i = 0; i < news.length(); i++) {
				add(news.optJSONObject(i));
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row from the ListView is reused; a new one is inflated only when none is
			// offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_listitem, parent, false);
			}
			JSONObject item = getItem(position);
			((TextView) convertView.findViewById(R.id.news_title)).setText(item.optString("title"));
			ImageView icon = (ImageView) convertView.findViewById(R.id.news_image);
			String imageName = item.optString("imageurl");
			// A recycled row may still show another news' picture, so the icon is cleared before
			// this row's image is looked up.
			icon.setImageBitmap(null);
			// The icon is tagged with the image name it now expects, including an empty name for a
			// news without an image.
			icon.setTag(imageName);
			// A news with an empty imageurl keeps the blank icon and starts no load.
			if (imageName.length() > 0) {
				Bitmap cachedBitmap = AppUtils.loadCachedBitmap(getContext(), imageName);
				if (cachedBitmap != null) {
					icon.setImageBitmap(cachedBitmap);
				} else {
					// On a cache miss the task gets the icon, the image name and the full address;
					// the icon stays blank in the meantime.
					new ImageLoadTask(getContext(), icon, imageName).execute(AppUtils.serverUrl + imageName);
				}
			}
			return convertView;
		}
	}
}
