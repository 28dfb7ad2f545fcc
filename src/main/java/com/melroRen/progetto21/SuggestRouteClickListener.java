/*
 * Checks the route-suggestion form in SuggestRouteFragment and, if it is valid, opens a chooser to
 * send the suggestion as a plain-text email. Proposer name, route name and region are required;
 * the note is optional. A failed check marks each empty field with an error and focuses one of
 * them. A valid form builds an ACTION_SEND intent whose subject carries the route name and whose
 * body lists the proposer, the region and the note.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class SuggestRouteClickListener implements View.OnClickListener {
	final SuggestRouteFragment fragment;

	SuggestRouteClickListener(SuggestRouteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		boolean cancel = false;
		View focusView = null;
		// Clears old errors first, so fields that have since been filled do not keep their
		// markers.
		fragment.nameText.setError(null);
		fragment.routeNameText.setError(null);
		fragment.regionText.setError(null);
		fragment.noteText.setError(null);
		String itineraryProposer = fragment.nameText.getText().toString();
		String itineraryName = fragment.routeNameText.getText().toString();
		String itineraryRegion = fragment.regionText.getText().toString();
		String itineraryNote = fragment.noteText.getText().toString();

		if (TextUtils.isEmpty(itineraryProposer)) {
			fragment.nameText.setError(fragment
					.getString(R.string.error_field_required));
			focusView = fragment.nameText;
			cancel = true;
		}

		if (TextUtils.isEmpty(itineraryName)) {
			fragment.routeNameText.setError(fragment
					.getString(R.string.error_field_required));
			// Later checks overwrite focusView, so the last empty field in the order name, route,
			// region gets focus. For example, if name and region are both empty, region is
			// focused.
			focusView = fragment.routeNameText;
			cancel = true;
		}

		if (TextUtils.isEmpty(itineraryRegion)) {
			fragment.regionText.setError(fragment
					.getString(R.string.error_field_required));
			focusView = fragment.regionText;
			cancel = true;
		}

		if (cancel) {

			focusView.requestFocus();
		} else {

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			String emailAddress = "info@routes.example";
			String[] to = { emailAddress };

			// The subject ends with CRLF, and the body lines are separated by CRLF, with a blank
			// line before the note.
			String mailSubject = "Proposta nuovo itinerario: " + itineraryName
					+ "\r\n";
			String mailProposer = "Itinerario proposto da: "
					+ itineraryProposer + "\r\n";
			String mailRegion = "Regione: " + itineraryRegion + "\r\n\r\n";
			String mailNote = "Note:\r\n" + itineraryNote;

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					mailSubject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					mailProposer + mailRegion + mailNote);

			// Uses the fragment's context field, which is set in onActivityCreated, so clicks
			// depend on that callback having run.
			fragment.context.startActivity(Intent.createChooser(emailIntent,
					"Send mail..."));

		}

	}
}
