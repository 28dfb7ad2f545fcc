/*
 * Hosts a MultilinkDetailFragment that fills the whole window and receives the launching Intent's
 * extras as its arguments. The activity also keeps the selectedIdx value returned by an activity
 * it started, when that activity finishes with a successful result.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class MultilinkDetailActivity extends FragmentActivity {

    /**
     * Starts at 0 and only changes when a result arrives with RESULT_OK and a non-null Intent.
     */
    public int selectedIndex = 0;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (data != null) {
                this.selectedIndex = data.getExtras().getInt("selectedIdx");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation because the FragmentManager restores the fragment it already
        // holds; adding the fragment again would stack a second copy.
        if (savedInstanceState == null) {
            MultilinkDetailFragment multilinkDetailFragment = new MultilinkDetailFragment();
            multilinkDetailFragment.setArguments(getIntent().getExtras());
            FragmentManager fManager = getSupportFragmentManager();
            // Begin the transaction
            FragmentTransaction ft = fManager.beginTransaction();
            ft.add(android.R.id.content, multilinkDetailFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
    }
}
