/*
 * A click listener that opens an alert with the trivia game rules and an OK button that only
 * dismisses it.
 */
package com.melroRen.progetto21;

import android.app.AlertDialog;
import android.view.View;

class RuleClickListener implements View.OnClickListener {
	final TrivialGameClassificationActivity activity;

	RuleClickListener(TrivialGameClassificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		// The builder uses the activity's activityContext field rather than this listener's view,
		// so that context has to be set before a click.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.activityContext);
		builder.setMessage(R.string.trivial_game_rule).setTitle(R.string.rule_title);
		// The dialog listener receives this click listener, but it only dismisses the dialog.
		builder.setPositiveButton(R.string.ok, new RuleDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();

	}

}
