/*
 * A dialog click listener that closes the dialog whichever button was pressed.
 */
package com.melroRen.progetto21;

import android.content.DialogInterface;

/**
 * Tied to a BeaconCouponActivity, but the click handling uses only the dialog it receives.
 */
class BeaconCouponDialogListener implements DialogInterface.OnClickListener {
			final BeaconCouponActivity activity;

			BeaconCouponDialogListener(BeaconCouponActivity activity) {
				this.activity = activity;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		}
