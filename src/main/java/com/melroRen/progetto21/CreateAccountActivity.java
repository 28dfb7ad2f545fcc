/*
 * Collects an email, a nickname and a password typed twice, checks them locally, and hands valid
 * data to a CreateAccountTask that runs in the background. onCreate must run first, because it
 * looks up every field the other methods read and attaches the editor and button listeners that
 * lead to attemptCreateAccount. While a task reference exists, further attempts are ignored.
 * showProgress swaps the form for a status view during the attempt, and Back closes this screen
 * and opens LoginActivity.
 */
package com.melroRen.progetto21;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The {@link Activity} that manages the new user account creation
 */
public class CreateAccountActivity extends Activity {

    /**
     * These view fields stay null until onCreate looks them up, and showProgress and
     * attemptCreateAccount use them without null checks.
     */
    private EditText repeatPasswordField;
    private EditText passwordField;
    View statusView;
    View formView;
    EditText emailField, nicknameField;
    /**
     * This becomes non-null when a task starts, and attemptCreateAccount returns early while it
     * stays non-null, so it must be set back to null before another attempt can run.
     */
    CreateAccountTask createAccountTask = null;
    private TextView statusMessageView;

    /**
     * Cross-fades between the status view and the form: with shown true the status fades to alpha
     * 1 and the form to 0, and with false the reverse; below HONEYCOMB_MR2 the two visibilities
     * are just switched between VISIBLE and GONE.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    final void showProgress(final boolean shown) {
        /*The ViewPropertyAnimator APIs are the simplest way to animate Views.
        They should be used whenever possible.  The constructs defined in
        android.animation should only be used when the simpler View property animations
        in android.view.ViewPropertyAnimator cannot be used.
         */

        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Both fades read the platform short animation time, so they last the same.
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
            //Make the progressBar view visible
            statusView.setVisibility(View.VISIBLE);
            statusView.animate()
                    .setDuration(shortAnimTime)//Create a new animation with a given duration to gradually update the progress bar
                    .alpha(shown ? 1 : 0)
                    .setListener(new CreateAccountStatusAnimationListener(this, shown));

            // Both views are made VISIBLE before animating, because an alpha change on a GONE view
            // is not drawn; the listener receives shown for use when the fade ends.
            formView.setVisibility(View.VISIBLE);
            formView.animate()
                    .setDuration(shortAnimTime)//Create a new animation with a given duration used to gradually hide this view
                    .alpha(shown ? 0 : 1)
                    .setListener(new CreateAccountFormAnimationListener(this, shown));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            statusView.setVisibility(shown ? View.VISIBLE : View.GONE);
            formView.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Attempts to register the account specified by the form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual attempt is made.
     */
    public void attemptCreateAccount() {
        /*Ask for a new user account to the Internet service (via AsyncTask)*/
        if (createAccountTask != null) {//Ensure we don't try to start the creation of the new user account if a task is already running
            //Prevents the task to start multiple times
            return;
        }

        // Reset errors.
        emailField.setError(null);
        nicknameField.setError(null);
        passwordField.setError(null);
        repeatPasswordField.setError(null);

        // Store values at the time of the attempt.
        String email = emailField.getText().toString();
        String nickname = nicknameField.getText().toString();
        String password = passwordField.getText().toString();
        String repeatPassword = repeatPasswordField.getText().toString();


        // cancel records whether any check failed, and focusView ends as the last failing field in
        // check order (password, email, nickname); for example, an empty password and an empty
        // nickname show both errors but focus the nickname field.
        boolean cancel = false;
        // The password checks form one else-if chain, so only the first problem is reported, in
        // this order: empty password, empty repeat, mismatch, then length.
        View focusView = null;

        //Check for a valid password, if the user entered one
        if (TextUtils.isEmpty(password)) {
            //If the password field is empty
            passwordField.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        } else if (TextUtils.isEmpty(repeatPassword)) {
            //If the repeat password field is empty
            repeatPasswordField.setError(getString(R.string.error_field_required));
            focusView = repeatPasswordField;
            cancel = true;
        } else if (!password.equals(repeatPassword)) {
            //If the strings don't match
            repeatPasswordField.setError(getString(R.string.error_password_different));
            focusView = repeatPasswordField;
            cancel = true;
        } else if (password.length() < 4) {
            //If the password doesn't have a minimum length
            passwordField.setError(getString(R.string.error_invalid_password));
            // Length is tested only after both entries match; "abc" typed twice fails here, while
            // "abcd" passes.
            focusView = passwordField;
            cancel = true;
        }


        //Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            //If the email address field is empty
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!email.contains("@") || !email.contains(".")) {
            //If the email address has an invalid form
            emailField.setError(getString(R.string.error_invalid_email));
            // The format test only needs an '@' and a '.' anywhere in the text, so "a.b@c" is
            // accepted.
            focusView = emailField;
            cancel = true;
        }

        //Check for a valid nickname, if the user entered one
        if (TextUtils.isEmpty(nickname)) {
            //If the nickname field is empty
            nicknameField.setError(getString(R.string.error_field_required));
            // The nickname is checked last, so an error here always takes the focus.
            focusView = nicknameField;
            cancel = true;
        }


        if (cancel) {
            //If there were errors with data, do not perform the attempt
            // Focus the field with an error
            focusView.requestFocus();
        } else {
            // This is reached only when every check passed; the status text is set before the
            // progress view fades in.
            statusMessageView.setText(R.string.crate_account_progress);
            //Show a progress spinner and perform the account creation in a background task
            showProgress(true);
            //Start the account creation task using the given account data
            createAccountTask = new CreateAccountTask(this,this, email, nickname, password);
            // The task is stored before execute, so a click arriving meanwhile hits the early
            // return at the top of this method.
            createAccountTask.execute((Void) null);
        }
    }

    @Override
    public void onBackPressed(){
        // The activity finishes itself and explicitly starts LoginActivity, instead of relying on
        // the default back behavior.
        this.finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they would return null.
        setContentView(R.layout.activity_create_account);


        //Get references to the various elements of the screen
        emailField = (EditText) findViewById(R.id.create_email);
        nicknameField = (EditText) findViewById(R.id.create_nickname);
        passwordField = (EditText) findViewById(R.id.create_password);
        repeatPasswordField = (EditText) findViewById(R.id.create_repeat_password);

        // The repeat-password editor listener and the button click listener both receive this
        // activity and are the entry points to attemptCreateAccount.
        repeatPasswordField.setOnEditorActionListener(new CreateAccountEditorListener(this));
        formView = findViewById(R.id.create_form);
        statusView = findViewById(R.id.create_status);
        statusMessageView = (TextView) findViewById(R.id.create_status_message);
        //Trigger the attempt to create a new account when the button is pressed
        findViewById(R.id.create_account_button).setOnClickListener(new CreateAccountClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        // Reuses the login menu resource, and returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }
}
