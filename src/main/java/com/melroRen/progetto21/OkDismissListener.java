/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.melroRen.progetto21;

import android.content.DialogInterface;

class OkDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
