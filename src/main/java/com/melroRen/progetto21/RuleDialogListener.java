/*
 * Dismisses the rules dialog when its button is pressed; nothing else changes.
 */
package com.melroRen.progetto21;

import android.content.DialogInterface;

class RuleDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Reference back to the click listener that created the dialog. The click handling does not
	 * read it.
	 */
	final RuleClickListener clickListener;

	RuleDialogListener(RuleClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
