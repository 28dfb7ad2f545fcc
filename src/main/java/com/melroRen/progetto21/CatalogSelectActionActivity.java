package com.melroRen.progetto21;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

/**
 * Hosts CatalogSelectActionFragment for the catalog in the extras.
 */
public class CatalogSelectActionActivity extends FragmentActivity {

    /**
     * Region of the catalog, from the "regionIndex" extra; CatalogMapClickListener passes it on.
     */
    int selectedRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedRegion = getIntent().getIntExtra("regionIndex", 0);
        setContentView(R.layout.activity_catalog_select_action);

        // Only on first creation; on recreation the restored fragment is kept. The intent extras
        // become the fragment's arguments.
        if (savedInstanceState == null) {
            CatalogSelectActionFragment selectActionFragment = new CatalogSelectActionFragment();
            selectActionFragment.setArguments(getIntent().getExtras());
            FragmentManager fManager = getSupportFragmentManager();
            // Begin the transaction
            FragmentTransaction ft = fManager.beginTransaction();
            ft.add(R.id.catalogSelectActionFragmentContainer, selectActionFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
    }

    /**
     * The fragment shows the Up button but does not handle it: Up closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
