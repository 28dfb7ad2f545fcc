package com.melroRen.progetto21;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Class representing a fragment which hosts a dialog.
 *
 */
class DialogHostFragment extends android.support.v4.app.DialogFragment {
	
	//The dialog to host
	private Dialog dialog = null;
	
	/**
	 * Class constructor.
	 */
	public DialogHostFragment() {
		super();
	}
	
	/**
	 * Gets the dialog.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Returns whatever setDialog stored. The dialog is not kept in saved state, so a recreated
		// instance holds null: it then shows no dialog rather than set up a missing one.
		if (dialog == null)
			setShowsDialog(false);
		return dialog;
	}
	
	/**
	 * Sets the hosted dialog.
	 * 
	 * @param dialog the new hosted dialog
	 */
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
}
