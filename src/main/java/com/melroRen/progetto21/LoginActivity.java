/*
 * Signs the user in, either automatically with credentials from the intent or the stored
 * preferences, or through a form. onCreate decides which path runs. With a usable username and
 * password it starts a LoginTask at once without setting any layout; otherwise showLoginForm sets
 * the layout and wires the listeners. attemptLogin checks the form and starts the task, and
 * showProgress swaps the form and status views; both use views that only showLoginForm looks up.
 * Back presses are ignored.
 */
package com.melroRen.progetto21;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The {@link Activity} that manages the user Authentication
 */
public class LoginActivity extends Activity {

    /**
     * These view fields stay null until showLoginForm runs, so attemptLogin and showProgress must
     * not be reached before it.
     */
    private EditText emailField;
    EditText passwordField;

    Context context;

    // UI references.
    View statusView;
    View formView;

    private TextView statusMessageView;
    /**
     * attemptLogin returns at once while this is set, and that includes an automatic login started
     * in onCreate.
     */
    LoginTask loginTask = null;//The Task that perform background operations and make a user login attempt

    /**
     * Shows the progress UI and hides the login form
     * @param shown true to show the progress UI, false to show the login form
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
            // The status alpha goes to 1 and the form alpha to 0 when shown, and the reverse
            // otherwise, both over the platform short animation time.
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            statusView.setVisibility(View.VISIBLE);
            statusView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(shown ? 1 : 0)
                    .setListener(new LoginStatusAnimationListener(this, shown));

            // Both views are made visible first so the fade can be seen; the listeners receive
            // shown for use when the animations end.
            formView.setVisibility(View.VISIBLE);
            formView.animate().setDuration(shortAnimTime)
                    .alpha(shown ? 0 : 1)
                    .setListener(new LoginFormAnimationListener(this, shown));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            statusView.setVisibility(shown ? View.VISIBLE : View.GONE);
            formView.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (missing fields), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        //Check the task is not already running
        if (loginTask != null) {
            return;
        }

        /*First make the form errors disappear from the UI*/
        emailField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        boolean cancel = false;//Flag used to know if there were some LoginFIeld errors
        View focusView = null;//reference to the loginFIeld with errors

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password)) {
            // Only emptiness is checked here, with no email format test. The password is checked
            // before the email, so when both are empty the email field ends up focused.
            passwordField.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        }

        //Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            //If the email address is empty
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            //If there were errors with data, do not perform a login attempt
            focusView.requestFocus();//Focus the field with an error
        } else {
            // This is reached only when both fields are non-empty.
            statusMessageView.setText(R.string.login_progress_signing_in);
            //Show a progress spinner and perform the user login attempt in a background task
            showProgress(true);
            //Start the login task using the given account credentials
            loginTask = new LoginTask(this, email, password);
            loginTask.execute((Void) null);
        }
    }

    /**
     * Empty override: Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps a reference to this activity in the context field.
        context = this;

        //If the user is already logged do not return to login
        SharedPreferences prefs = new EncryptedSharedPreferences(LoginActivity.this,
                getSharedPreferences(
                        "MobbingPrefFile",
                        Context.MODE_PRIVATE
                ));//MODE_PRIVATE is the default operation, meaning that the file you create will only be accessible by your application
        String username = null, password = null;

        //We come from the CreateAccountActivity
        if (getIntent().getExtras() != null) {
            // When the intent has any extras, they are the only source: if username or password is
            // missing from them, the preferences are not consulted and the form is shown.
            username = getIntent().getExtras().getString("username");
            password = getIntent().getExtras().getString("password");
        } else {//the username and the password may be stored in the prefs file
            // Preferences are read through an EncryptedSharedPreferences wrapping the private file
            // "MobbingPrefFile", with null as the default for missing keys.
            username = prefs.getString("username", null);
            password = prefs.getString("password", null);
        }

        // Both values must be non-null and non-empty; for example, a stored username with an empty
        // password still shows the form.
        if (!((username == null) || (password == null) || (username.equals("") || password.equals("")))) {//The user must be automatically logged in again

            //Start the login task using the stored credentials
            /*Save the reference to the login AsyncTask so later we can check if there is already an authentication process running*/
            loginTask = new LoginTask(this, username, password);
            // No layout has been set on this path, so the form view fields stay null while the
            // automatic attempt runs.
            loginTask.execute((Void) null);
        } else {//The user was not logged in, we show her the login UI
            showLoginForm();
        }

    }

    /**
     * Shows the login UI; also when an automatic login attempt was refused
     */
    final void showLoginForm() {
        // setContentView comes first so the findViewById calls below find views in the login
        // layout.
        setContentView(R.layout.activity_login);

        // Set up the login form
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        // The editor listener and the two button listeners each receive this activity.
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

        formView = findViewById(R.id.login_form);
        statusView = findViewById(R.id.login_status);
        //We want to show that a progress is going on during the authentication
        statusMessageView = (TextView) findViewById(R.id.login_status_message);

        //Trigger the attempt to login when the sign_in button is pressed
        findViewById(R.id.sign_in_button).setOnClickListener(new SignInClickListener(this));
        //Trigger the attempt to create a new account when the button is pressed
        findViewById(R.id.create_account_button).setOnClickListener(new CreateAccountButtonListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        // Inflates the login menu into the options menu, and returning true shows it.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }


}
