/*
 * Shows a classification of up to ten scores. onCreate sets up the layout, the rules button and
 * the action bar, then, when a network connection is active, starts a ScoresLoadTask with the
 * server address, a classification action and the stored username. When no network is active it
 * shows a dialog instead. populateScores fills fixed rows of the layout from a score array and
 * uses the last element for the position and points labels rather than for a row. The home button
 * and the back button both finish the activity.
 */
package com.melroRen.progetto21;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The classification activity.
 */
public class TrivialGameClassificationActivity extends Activity {

    /**
     * The activity context.
     */
    Context activityContext;

    /**
     * Populates the panels with the passed scores.
     *
     * @param scoreArray Scores to show.
     */
    final void populateScores(final TrivialGameScore[] scoreArray) {
        // Both labels receive the entry at the last index of the array, so with n scores the first
        // n-1 go into rows and the nth is shown under position and points.
        TextView positionLabel = (TextView) findViewById(R.id.label_position);
        TextView pointsLabel = (TextView) findViewById(R.id.label_points);

        // Index 0 always fills row 1, even when it is also the last entry, so with a single score
        // row 1 and the labels show the same score. An empty array reaches none of the blocks and
        // leaves every view as it was.
        if (scoreArray.length > 0) {
            LinearLayout w = (LinearLayout) findViewById(R.id.view_classification_1);
            w.setVisibility(View.VISIBLE);
            TrivialGameScore score = scoreArray[0];
            TextView name = (TextView) findViewById(R.id.name_1);
            name.setText(score.getName());
            TextView points = (TextView) findViewById(R.id.points_1);
            points.setText(Integer.toString(score.getPoints()));
            if (scoreArray.length == 1) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            }
        }

        // From index 1 onward, each block writes the labels when its index is the last one and
        // otherwise fills its own row. Example with three scores: index 0 fills row 1, index 1
        // fills row 2 because the length is not 2, and index 2 sets the labels while row 3 keeps
        // the visibility the layout gives it.
        if (scoreArray.length > 1) {
            TrivialGameScore score = scoreArray[1];
            if (scoreArray.length == 2) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            } else {
                LinearLayout w = (LinearLayout) findViewById(R.id.view_classification_2);
                w.setVisibility(View.VISIBLE);
                TextView name = (TextView) findViewById(R.id.name_2);
                name.setText(score.getName());
                TextView points = (TextView) findViewById(R.id.points_2);
                points.setText(Integer.toString(score.getPoints()));
            }
        }

        if (scoreArray.length > 2) {
            TrivialGameScore score = scoreArray[2];
            if (scoreArray.length == 3) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            } else {
                LinearLayout w = (LinearLayout) findViewById(R.id.view_classification_3);
                w.setVisibility(View.VISIBLE);
                TextView name = (TextView) findViewById(R.id.name_3);
                name.setText(score.getName());
                TextView points = (TextView) findViewById(R.id.points_3);
                points.setText(Integer.toString(score.getPoints()));
            }
        }

        if (scoreArray.length > 3) {
            TrivialGameScore score = scoreArray[3];
            if (scoreArray.length == 4) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            } else {
                LinearLayout w = (LinearLayout) findViewById(R.id.view_classification_4);
                w.setVisibility(View.VISIBLE);
                TextView name = (TextView) findViewById(R.id.name_4);
                name.setText(score.getName());
                TextView points = (TextView) findViewById(R.id.points_4);
                points.setText(Integer.toString(score.getPoints()));
            }
        }

        if (scoreArray.length > 4) {
            TrivialGameScore score = scoreArray[4];
            if (scoreArray.length == 5) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            } else {
                LinearLayout w = (LinearLayout) findViewById(R.id.view_classification_5);
                w.setVisibility(View.VISIBLE);
                TextView name = (TextView) findViewById(R.id.name_5);
                name.setText(score.getName());
                TextView points = (TextView) findViewById(R.id.points_5);
                points.setText(Integer.toString(score.getPoints()));
            }
        }

        if (scoreArray.length > 5) {
            TrivialGameScore score = scoreArray[5];
            if (scoreArray.length == 6) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            } else {
                LinearLayout w = (LinearLayout) findViewById(R.id.view_classification_6);
                w.setVisibility(View.VISIBLE);
                TextView name = (TextView) findViewById(R.id.name_6);
                name.setText(score.getName());
                TextView points = (TextView) findViewById(R.id.points_6);
                points.setText(Integer.toString(score.getPoints()));
            }
        }

        if (scoreArray.length > 6) {
            TrivialGameScore score = scoreArray[6];
            if (scoreArray.length == 7) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            } else {
                LinearLayout w = (LinearLayout) findViewById(R.id.view_classification_7);
                w.setVisibility(View.VISIBLE);
                TextView name = (TextView) findViewById(R.id.name_7);
                name.setText(score.getName());
                TextView points = (TextView) findViewById(R.id.points_7);
                points.setText(Integer.toString(score.getPoints()));
            }
        }

        if (scoreArray.length > 7) {
            TrivialGameScore score = scoreArray[7];
            if (scoreArray.length == 8) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            } else {
                LinearLayout w = (LinearLayout) findViewById(R.id.view_classification_8);
                w.setVisibility(View.VISIBLE);
                TextView name = (TextView) findViewById(R.id.name_8);
                name.setText(score.getName());
                TextView points = (TextView) findViewById(R.id.points_8);
                points.setText(Integer.toString(score.getPoints()));
            }
        }

        if (scoreArray.length > 8) {
            TrivialGameScore score = scoreArray[8];
            if (scoreArray.length == 9) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            } else {
                LinearLayout w = (LinearLayout) findViewById(R.id.view_classification_9);
                w.setVisibility(View.VISIBLE);
                TextView name = (TextView) findViewById(R.id.name_9);
                name.setText(score.getName());
                TextView points = (TextView) findViewById(R.id.points_9);
                points.setText(Integer.toString(score.getPoints()));
            }
        }

        // Index 9 has no row of its own and is used only when it is the tenth and last entry.
        // Entries past index 9 are never read, so with more than ten scores this method fills rows
        // 1 to 9 and never sets the labels.
        if (scoreArray.length > 9) {
            TrivialGameScore score = scoreArray[9];
            if (scoreArray.length == 10) {
                positionLabel.setText(Integer.toString(score.getPosition()));
                pointsLabel.setText(Integer.toString(score.getPoints()));
            }
        }
    }

    /**
     * Handles the back button press.
     */
    @Override
    public void onBackPressed() {
        // Back button pressed.
        finish();
    }

    /**
     * Called when the activity is created.
     *
     * @param savedInstanceState The previously saved state (if any).
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prepare the action bar with the back button
        android.app.ActionBar actionBar = getActionBar();
        // Enables the app icon as a home button; its presses reach onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setHomeButtonEnabled(true);

        // Save the activity context
        activityContext = this;

        // Inflate the layout
        setContentView(R.layout.activity_trivial_game_classification);

        // Set the rule click listener
        final Button rulesButton = (Button) findViewById(R.id.button_rules);
        rulesButton.setOnClickListener(new RuleClickListener(this));

        // Scores are requested only when an active network is reported as connected;
        // getActiveNetworkInfo returns null when there is no active network.
        ConnectivityManager c = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = c.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {

            // Wraps the private preferences file in EncryptedSharedPreferences before the username
            // is read.
            SharedPreferences settings = new EncryptedSharedPreferences(this,
                    getSharedPreferences("MobbingPrefFile", Context.MODE_PRIVATE));

            if (settings != null) {
                // username is null when no value is stored under that key, and it is still passed
                // to the task as the third parameter.
                @SuppressWarnings("ConstantConditions")
                final String username = settings.getString("username", null);
                // Create Network Task for List
                ArrayList<String> params = new ArrayList<String>();
                // First param is the address
                params.add(AppUtils.serverUrl + "queryServlet");
                // Second param is the action
                params.add("com.eb.melroRen.TRIVIAL_GET_CLASSIFICATION");
                // Third param is the username
                params.add(username);

                // The task receives the three strings as its execute arguments in the order
                // address, action, username.
                new ScoresLoadTask(this).execute(params.toArray(new String[]{}));
            }
        } else {
            // Without a network nothing is loaded, and ClassificationDialogListener handles the
            // dialog's OK button.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.no_network_dialog_message)
                    .setTitle(R.string.no_network_dialog_title);
            builder.setPositiveButton(R.string.ok, new ClassificationDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Creates the options menu.
     *
     * @param menu Menu to create.
     * @return true to display the menu
     */
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Adds no items of its own; returning true still lets the menu be displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Called when an option menu is selected.
     *
     * @param item The menu item that was selected.
     * @return False allows normal menu processing to proceed, true consumes it
     * here.
     */
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Starts as false but is always overwritten by one of the switch branches.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home button pressed.
                this.finish();
                handled = true;
                break;
            default:
                // Any other item falls through to the default Activity handling, and that result
                // is returned.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
