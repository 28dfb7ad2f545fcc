/*
 * Sets the catalog layout and, on first creation only, adds a CatalogListFragment to
 * catalogFragmentContainer, passing the launching intent's extras through unchanged as the
 * fragment's arguments.
 */
package com.melroRen.progetto21;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Hosts the catalog list of the region in the "regionIndex" extra. The layout has no details
 * frame, so CatalogListFragment runs in single pane.
 */
public class CatalogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);

        // Only on first creation; on recreation the restored fragment is kept. The intent extras
        // become the fragment's arguments.
        if (savedInstanceState == null) {
            CatalogListFragment catalogListFragment = new CatalogListFragment();
            // getExtras() is null when the intent has no extras; the fragment then gets null
            // arguments.
            catalogListFragment.setArguments(getIntent().getExtras());
            FragmentManager fManager = getSupportFragmentManager();
            // Begin the transaction
            FragmentTransaction ft = fManager.beginTransaction();
            ft.add(R.id.catalogFragmentContainer, catalogListFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commit() is asynchronous, so the fragment is not yet attached when onCreate returns.
            ft.commit();
        }
    }
}
