package com.melroRen.progetto21;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
