/*
 * A fragment containing the route-suggestion form. Its EditText fields and context are
 * package-visible so that SuggestRouteClickListener can read the inputs, show errors and start the
 * email chooser. onCreateView inflates the layout, binds the four text fields and attaches the
 * listener to the submit button. onActivityCreated then stores the host activity as the context
 * that the listener uses.
 */
package com.melroRen.progetto21;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

public class SuggestRouteFragment extends Fragment {

	private View rootView;
	/**
	 * The host activity, assigned only in onActivityCreated and read by the click listener when it
	 * sends the email.
	 */
	Context context;
	/**
	 * The proposer's name (required).
	 */
	EditText nameText;
	EditText routeNameText;
	EditText regionText;
	/**
	 * Free-text note; the only optional field in the form.
	 */
	EditText noteText;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_suggest_route, container,
				false);
		// These fields must be bound before the listener is attached, because the listener reads
		// them on click.
		nameText = (EditText) rootView.findViewById(R.id.textName);
		routeNameText = (EditText) rootView.findViewById(R.id.textRouteName);
		regionText = (EditText) rootView.findViewById(R.id.textRegionName);
		noteText = (EditText) rootView.findViewById(R.id.textContentNote);

		ImageButton b = (ImageButton) rootView
				.findViewById(R.id.button_suggestRoute);
		b.setOnClickListener(new SuggestRouteClickListener(this));
		return rootView;

	}

}
