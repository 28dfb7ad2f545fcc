/*
 * Shows a WebAddressFragment that fills the window and receives the launching Intent's extras as
 * its arguments.
 */
package com.melroRen.progetto21;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class WebViewerActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only when there is no saved state, since a recreated activity gets its fragment
        // back from the FragmentManager and would otherwise show two.
        if (savedInstanceState == null) {
            WebAddressFragment fragment = new WebAddressFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentManager fManager = getSupportFragmentManager();
            // Begin the transaction
            FragmentTransaction ft = fManager.beginTransaction();
            ft.add(android.R.id.content, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
    }
}
