package com.melroRen.progetto21;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.facebook.UiLifecycleHelper;

/**
 * Hosts CatalogSelectActionFragment for the catalog in the extras. The Facebook helper is shared
 * with the fragment, which tracks its share dialogs on it.
 */
public class CatalogSelectActionActivity extends FragmentActivity {

    /**
     * Region of the catalog, from the "regionIndex" extra; CatalogMapClickListener passes it on.
     */
    int selectedRegion;

    /**
     * Read by CatalogSelectActionFragment when it shares, so it is created in onCreate.
     */
    public UiLifecycleHelper facebookHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share dialog results are reported by FacebookShareCallback.
        facebookHelper.onActivityResult(requestCode, resultCode, data, new FacebookShareCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedRegion = getIntent().getIntExtra("regionIndex", 0);
        facebookHelper = new UiLifecycleHelper(this, new FacebookSessionCallback(this));
        facebookHelper.onCreate(savedInstanceState);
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
