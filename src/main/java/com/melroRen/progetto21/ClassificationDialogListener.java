/*
 * A dialog click listener that dismisses the dialog it belongs to, whichever button was pressed.
 */
package com.melroRen.progetto21;

import android.content.DialogInterface;

/**
 * Keeps a reference to the classification activity. The click itself acts only on the dialog it is
 * given.
 */
class ClassificationDialogListener implements DialogInterface.OnClickListener {
			final TrivialGameClassificationActivity activity;

			ClassificationDialogListener(TrivialGameClassificationActivity activity) {
				this.activity = activity;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		}
