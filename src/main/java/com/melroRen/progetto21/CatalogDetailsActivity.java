/*
 * Shows a catalog's details in a CatalogDetailsFragment, added on first creation with the intent
 * extras as its arguments, and keeps selectedIndex current for it. Each lifecycle callback is
 * forwarded to facebookHelper after the superclass call. onActivityResult passes every result to
 * the helper with a FacebookShareCallback before it reads a new selection.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.facebook.UiLifecycleHelper;

/**
 * Hosts CatalogDetailsFragment for the catalog in the extras, starting at the detail in "index".
 * The Facebook helper is shared with the fragment, which tracks its share dialogs on it.
 */
public class CatalogDetailsActivity extends FragmentActivity {

    /**
     * The detail shown: the "index" extra, then the page selected in the pager and the
     * "selectedIdx" returned by the zoom or map screens.
     */
    public int selectedIndex = 0;

    /**
     * Read by CatalogDetailsFragment in onCreateView, so it is created in onCreate.
     */
    public UiLifecycleHelper facebookHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share dialog results are reported by FacebookShareCallback.
        facebookHelper.onActivityResult(requestCode, resultCode, data, new FacebookShareCallback(this));

        // A share's result carries no "selectedIdx": the detail shown stays.
        if (resultCode == RESULT_OK) {
            // A result with no intent leaves selectedIndex unchanged.
            if (data != null) {
                // A missing extra keeps the current value: at 3 with no selectedIdx, it stays 3.
                this.selectedIndex = data.getIntExtra("selectedIdx", selectedIndex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to the first detail, 0, when "index" is absent.
        selectedIndex = getIntent().getIntExtra("index", 0);
        facebookHelper = new UiLifecycleHelper(this, new FacebookSessionCallback(this));
        // Receives the bundle that onSaveInstanceState filled, so the helper can restore its state
        // after recreation.
        facebookHelper.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_details);

        // Only on first creation; on recreation the restored fragment is kept. The intent extras
        // become the fragment's arguments.
        if (savedInstanceState == null) {
            CatalogDetailsFragment detailFragment = new CatalogDetailsFragment();
            detailFragment.setArguments(getIntent().getExtras());
            FragmentManager fManager = getSupportFragmentManager();
            // Begin the transaction
            FragmentTransaction ft = fManager.beginTransaction();
            ft.add(R.id.catalogDetailsFragmentContainer, detailFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        facebookHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        facebookHelper.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        facebookHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        facebookHelper.onDestroy();
    }
}
