/*
 * A dialog with a share button. Clicking the button opens a popup menu from
 * R.menu.share_on_social, and ShareMenuItemListener handles the chosen item. That listener reads
 * activity, picture, imageName and lifecycleHelper from this dialog, so setPicture and
 * setImageName should be called before a choice is made; both default to empty strings.
 */
package com.melroRen.progetto21;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.facebook.UiLifecycleHelper;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {
	
	public Activity activity;
	public ImageButton shareButton;
	
	String picture;
	String imageName;
	UiLifecycleHelper lifecycleHelper;
	
	public ShareDialog(Activity activity) {
		
		super(activity, R.style.cust_dialog);
		
		this.activity = activity;
		this.picture = "";
		this.imageName = "";
		
		if (activity != null) {
			
			// The cast requires the host activity to be a MainActivity; its uiLifecycleHelper is
			// kept for tracking the Facebook share dialog.
			lifecycleHelper = ((MainActivity) activity).uiLifecycleHelper;
			
		}
		
	}
	
	public void setPicture(String picture) {
		
		this.picture = picture;
		
	}
	
	public void setImageName(String imageName) {
		
		this.imageName = imageName;
		
	}
	
	@Override
	public void onClick(View v) {
		
		// shareButton is assigned in onCreate, and clicks arrive only after onCreate registers
		// this listener, so the popup always has an anchor.
		PopupMenu popup = new PopupMenu(activity, shareButton);
		
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.share_on_social, popup.getMenu());
		
		popup.setOnMenuItemClickListener(new ShareMenuItemListener(this));
		
		popup.show();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Share button
		shareButton = (ImageButton) findViewById(R.id.imageButton_share);
		shareButton.setOnClickListener(this);
		
	}
	
}
