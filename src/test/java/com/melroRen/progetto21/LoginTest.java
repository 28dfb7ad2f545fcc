/*
 * Drives LoginActivity through Robolectric against the server that setUp starts before every test.
 * Tests either type credentials and click through signIn, or first write credentials into the
 * encrypted store and then build the activity. Results are read twice: from the raw
 * MobbingPrefFile, to see the cipher text, and through an EncryptedSharedPreferences wrapping that
 * same file, to see the decrypted value. Sign-in runs asynchronously, so tests wait with
 * AppTestSupport.waitFor until isFinishing is true or loginTask is back to null.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing in on LoginActivity against the console server stand-in, and the encrypted
 * preferences the credentials are kept in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Set fresh in setUp for each test; the raw and the encrypted preferences are both opened from
	 * it.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The server has to answer before any LoginActivity is built, because stored credentials
		// are sent as soon as the activity is set up.
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads the file with no decryption, so tests can check what the encrypted wrapper actually
	 * wrote.
	 */
	private SharedPreferences plainPrefs() {
		return app.getSharedPreferences("MobbingPrefFile", Context.MODE_PRIVATE);
	}

	private LoginActivity signIn(String email, String password) {
		// setup() takes the activity through create, start and resume, so the form fields exist
		// before they are filled; this relies on no credentials being stored yet, since with
		// stored ones the form is not shown.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// The click only starts the sign-in, so callers must wait for its outcome on the returned
		// activity.
		login.findViewById(R.id.sign_in_button).performClick();
		return login;
	}

	// the right password closes the screen and stores the credentials, the password encrypted
	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void rightPasswordClosesLoginAndStoresCredentialsEncrypted() throws Exception {
		LoginActivity login = signIn("mario.rossi@example.it", "mario2015");
		// A successful sign-in finishes the activity later, so the test polls isFinishing instead
		// of checking it at once.
		AppTestSupport.waitFor(login::isFinishing);

		String stored = plainPrefs().getString("password", null);
		assertNotNull(stored);
		// The raw entry exists but is not the typed text, which shows it was not written in plain
		// form.
		assertNotEquals("mario2015", stored);
		SharedPreferences prefs = new EncryptedSharedPreferences(app, plainPrefs());
		assertEquals("mario2015", prefs.getString("password", null));
		assertEquals("mario.rossi@example.it", prefs.getString("username", null));
	}

	// a wrong password puts the error on the password field and shows the form again;
	// an empty field (here sent from the keyboard's action) gets an error and starts no request
	@Test
	public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
		LoginActivity login = signIn("mario.rossi@example.it", "wrong");
		// A refused sign-in clears loginTask without finishing the activity, so that is the
		// condition to wait on.
		AppTestSupport.waitFor(() -> login.loginTask == null);
		assertFalse(login.isFinishing());
		assertEquals(app.getString(R.string.error_incorrect_password), login.passwordField.getError().toString());
		assertFalse(plainPrefs().contains("password"));

		EditText email = (EditText) login.findViewById(R.id.email);
		email.setText("");
		// Sends the login action id to the password field, which runs the same validation as the
		// button.
		login.passwordField.onEditorAction(R.id.login);
		assertEquals(app.getString(R.string.error_field_required), email.getError().toString());
		// The earlier wrong-password error is removed when validation runs again, and only the
		// empty email is flagged.
		assertNull(login.passwordField.getError());
		// Failing validation starts no request, so loginTask stays null.
		assertNull(login.loginTask);

		LoginActivity other = signIn("mario.rossi@example.it", "");
		assertEquals(app.getString(R.string.error_field_required), other.passwordField.getError().toString());
		assertNull(other.loginTask);
	}

	// stored credentials sign in at once, without the form
	@Test
	public void storedCredentialsSignInWithoutTheForm() throws Exception {
		// commit() writes synchronously, so the values are in the file before the activity reads
		// them during setup.
		new EncryptedSharedPreferences(app, plainPrefs()).edit()
				.putString("username", "giulia.bianchi@example.it").putString("password", "giulia88").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With stored credentials the sign-in button is not in the view tree, and the sign-in then
		// ends the activity.
		assertNull(login.findViewById(R.id.sign_in_button));
		AppTestSupport.waitFor(login::isFinishing);
	}

	// stored credentials the server refuses (the password was changed) show the form, with
	// the error on the password field
	@Test
	public void refusedStoredCredentialsShowTheFormWithThePasswordError() throws Exception {
		new EncryptedSharedPreferences(app, plainPrefs()).edit()
				.putString("username", "giulia.bianchi@example.it").putString("password", "changed").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppTestSupport.waitFor(() -> login.loginTask == null);
		assertFalse(login.isFinishing());
		// After the refusal the form is shown, so the button is present.
		assertNotNull(login.findViewById(R.id.sign_in_button));
		assertEquals(app.getString(R.string.error_incorrect_password), login.passwordField.getError().toString());
	}

	// the stored strings come back as they were put, other types pass through, and a value
	// that is not this device's cipher text (a plain one) reads as the default
	@Test
	public void encryptedPreferencesRoundTrip() {
		SharedPreferences prefs = new EncryptedSharedPreferences(app, plainPrefs());
		prefs.edit().putString("name", "Niccolò è qui").putInt("count", 3).commit();
		assertEquals("Niccolò è qui", prefs.getString("name", null));
		// The raw file holds something other than the readable string.
		assertNotEquals("Niccolò è qui", plainPrefs().getString("name", null));
		assertEquals(3, prefs.getInt("count", 0));
		plainPrefs().edit().putString("plain", "mario2015").commit();
		// The plain value is not cipher text the wrapper can read, so getString returns the given
		// default.
		assertEquals("none", prefs.getString("plain", "none"));
	}
}
