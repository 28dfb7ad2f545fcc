/*
 * Handles the share popup's three choices using the dialog's title and message text. Facebook gets
 * a share dialog with link, app name, title, picture and message. Twitter gets a plain-text
 * ACTION_SEND aimed directly at its app. Mail gets a chooser with the cached image attached from
 * external storage. Fields come from the ShareDialog it was built with, and every click is
 * reported as handled.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;

import java.io.IOException;
import java.util.List;

class ShareMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final ShareDialog dialog;
	
	ShareMenuItemListener(ShareDialog dialog) {
		
		this.dialog = dialog;
		
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		// The title's text is cast straight to String, which holds only while the TextView
		// contains a plain String rather than styled text; the message uses toString instead.
		String title = (String) ((TextView) dialog.findViewById(R.id.title_dialog_text)).getText();
		String msg = ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString();
		
		switch (item.getItemId()) {
		
		case R.id.action_facebook:
			
			if (FacebookDialog.canPresentShareDialog(dialog.activity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(dialog.activity)
						.setLink(dialog.activity.getResources().getString(R.string.shared_link))
						.setApplicationName(dialog.activity.getResources().getString(R.string.app_name))
						.setName(title)
						.setPicture(dialog.picture)
						.setDescription(msg)
						.build();
				
				// present() shows the dialog, and its pending call is handed to the lifecycle
				// helper so the result can be matched in the activity's lifecycle.
				dialog.lifecycleHelper.trackPendingDialogCall(shareDialog.present());
				
			} else {
				
				Toast.makeText(dialog.activity, "Facebook App for Android must be " + "installed on this device", Toast.LENGTH_LONG)
						.show();
				
			}
			
			break;
		
		case R.id.action_twitter:
			
			Intent twitterIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			// Add data to the intent, the receiving app will decide what to do with it.
			twitterIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg.substring(0, Math.min(116, msg.length())));
			
			twitterIntent.setType("text/plain");
			
			PackageManager pm = dialog.activity.getPackageManager();
			List<ResolveInfo> activityList = pm.queryIntentActivities(twitterIntent, PackageManager.MATCH_DEFAULT_ONLY);
			
			boolean twitterFound = false;
			
			for (final ResolveInfo app : activityList) {
				
				// The first resolved activity whose package starts with com.twitter.android is
				// targeted explicitly, skipping the chooser; break keeps that first match.
				if ((app.activityInfo.packageName).startsWith("com.twitter.android")) {
					
					twitterIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
					twitterFound = true;
					
					break;
					
				}
				
			}
			
			if (twitterFound) {
				
				dialog.activity.startActivity(twitterIntent);
				
			} else {
				
				Toast.makeText(dialog.activity, "Twitter App for Android must be " + "installed on this device", Toast.LENGTH_LONG)
						.show();
				
			}
			
			break;
		
		case R.id.action_mail:
			
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			emailIntent.setType("application/image");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
			
			try {
				
				// The image is loaded from the cache by imageName, written to external storage
				// under the picture name, and attached through that same name. An IOException
				// skips the attachment, but the chooser still opens.
				Bitmap image = AppUtils.loadCachedBitmap(dialog.activity, dialog.imageName);
				AppUtils.saveBitmapToExternal(dialog.activity, image, dialog.picture);
				emailIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getExternalFileUri(dialog.picture));
				
			} catch (IOException e) {
				
				e.printStackTrace();
				
			}
			
			
			dialog.activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			
			break;
		
		}
		
		// Returning true for every item, including ids outside the switch, consumes the click.
		return true;
		
	}
	
}
