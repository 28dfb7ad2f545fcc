/*
 * Shows a PdfViewerFragment across the whole window and passes it the extras of the Intent that
 * started this activity.
 */
package com.melroRen.progetto21;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class PdfDetailsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation; after a configuration change the FragmentManager restores
        // the existing fragment, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
            PdfViewerFragment pdfViewerFragment = new PdfViewerFragment();
            pdfViewerFragment.setArguments(getIntent().getExtras());
            FragmentManager fManager = getSupportFragmentManager();
            // Begin the transaction
            FragmentTransaction ft = fManager.beginTransaction();
            ft.add(android.R.id.content, pdfViewerFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
    }
}
