/*
 * Drives CreateAccountActivity against the local server. It covers a successful creation that
 * hands over to LoginActivity, the server refusing a taken email or nickname, an unreachable
 * server, and the form's own checks that stop the request before it is sent. The server handle
 * lets tests ask whether an account was really stored, and createAccountTask turning null marks
 * the end of a request.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ConsoleServer;

/**
 * The account creation form against the console server stand-in, and the sign-in with
 * the extras it hands to LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

	private Application app;
	private ConsoleServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	private CreateAccountActivity form(String email, String nickname, String password, String repeat) {
		// Fills the four fields without sending, so each test chooses how the form is sent.
		CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
		((EditText) create.findViewById(R.id.create_email)).setText(email);
		((EditText) create.findViewById(R.id.create_nickname)).setText(nickname);
		((EditText) create.findViewById(R.id.create_password)).setText(password);
		((EditText) create.findViewById(R.id.create_repeat_password)).setText(repeat);
		return create;
	}

	private String error(CreateAccountActivity create, int field) {
		CharSequence error = ((TextView) create.findViewById(field)).getError();
		// A field without an error gives null, so assertNull can show that an error was cleared.
		return error == null ? null : error.toString();
	}

	// from the login screen's button: the new account is stored by the server, and the
	// LoginActivity started with its extras signs in with it without the form
	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void newAccountIsCreatedAndSignedIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The button finishes the login screen and starts the creation screen, which the test then
		// builds from the started intent.
		login.findViewById(R.id.create_account_button).performClick();
		assertTrue(login.isFinishing());
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CreateAccountActivity.class.getName(), intent.getComponent().getClassName());

		CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class, intent).setup().get();
		((EditText) create.findViewById(R.id.create_email)).setText("nuovo.utente@example.it");
		((EditText) create.findViewById(R.id.create_nickname)).setText("Nuovo");
		((EditText) create.findViewById(R.id.create_password)).setText("segreta");
		((EditText) create.findViewById(R.id.create_repeat_password)).setText("segreta");
		create.findViewById(R.id.create_account_button).performClick();
		// The request runs in the background; the screen finishes only after the server has
		// accepted the account.
		AppTestSupport.waitFor(create::isFinishing);
		assertTrue(server.hasAccount("nuovo.utente@example.it"));

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Clearing the preferences file first means the sign-in can rely only on the intent's
		// extras.
		app.getSharedPreferences("MobbingPrefFile", Context.MODE_PRIVATE).edit().clear().commit();
		LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// With those extras the sign-in button is absent and the screen finishes once signed in;
		// the password typed in the form is then read back through EncryptedSharedPreferences.
		assertNull(signIn.findViewById(R.id.sign_in_button));
		AppTestSupport.waitFor(signIn::isFinishing);
		assertEquals("segreta", new EncryptedSharedPreferences(app,
				app.getSharedPreferences("MobbingPrefFile", Context.MODE_PRIVATE)).getString("password", null));
	}

	// a taken email or nickname: the server refuses, the error goes on that field
	@Test
	public void takenEmailOrNicknameIsReportedOnItsField() throws Exception {
		CreateAccountActivity create = form("Mario.Rossi@example.it", "Altro", "segreta", "segreta");
		create.findViewById(R.id.create_account_button).performClick();
		// The test waits on the task field rather than on finishing, because a refused request
		// leaves the screen open.
		AppTestSupport.waitFor(() -> create.createAccountTask == null);
		assertEquals(app.getString(R.string.error_account_already_exists), error(create, R.id.create_email));
		assertFalse(create.isFinishing());

		((EditText) create.findViewById(R.id.create_email)).setText("altro@example.it");
		((EditText) create.findViewById(R.id.create_nickname)).setText("MarioR");
		create.findViewById(R.id.create_account_button).performClick();
		AppTestSupport.waitFor(() -> create.createAccountTask == null);
		// On the second try the error is on the nickname field and the old email error is gone;
		// the server stored nothing.
		assertEquals(app.getString(R.string.error_nickname_already_exists), error(create, R.id.create_nickname));
		assertNull(error(create, R.id.create_email));
		assertFalse(server.hasAccount("altro@example.it"));

		// no answer from the server: the user is told the request failed
		AppUtils.serverUrl = "http://127.0.0.1:1/Progetto_21-Console/";
		// The same form sent to an unreachable address ends in a toast, not a field error, and the
		// screen stays open.
		create.findViewById(R.id.create_account_button).performClick();
		AppTestSupport.waitFor(() -> create.createAccountTask == null);
		assertEquals(app.getString(R.string.error_request_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
	}

	// the form's rules: each one stops the request (sent here from the keyboard's action)
	@Test
	public void formRulesStopTheRequest() throws Exception {
		// Each row holds the email, nickname, password and repeated password, then the field that
		// must carry the error and its message id. Every row breaks exactly one rule while the
		// other fields are valid.
		Object[][] cases = {
				{ "", "Vuoto", "segreta", "segreta", R.id.create_email, R.string.error_field_required },
				{ "senza.chiocciola.it", "Vuoto", "segreta", "segreta", R.id.create_email, R.string.error_invalid_email },
				{ "vuoto@example.it", "", "segreta", "segreta", R.id.create_nickname, R.string.error_field_required },
				{ "vuoto@example.it", "Vuoto", "", "", R.id.create_password, R.string.error_field_required },
				{ "vuoto@example.it", "Vuoto", "segreta", "", R.id.create_repeat_password, R.string.error_field_required },
				{ "vuoto@example.it", "Vuoto", "segreta", "segrete", R.id.create_repeat_password, R.string.error_password_different },
				{ "vuoto@example.it", "Vuoto", "abc", "abc", R.id.create_password, R.string.error_invalid_password } };
		for (Object[] c : cases) {
			CreateAccountActivity create = form((String) c[0], (String) c[1], (String) c[2], (String) c[3]);
			((TextView) create.findViewById(R.id.create_repeat_password)).onEditorAction(R.id.create_form);
			assertEquals(app.getString((Integer) c[5]), error(create, (Integer) c[4]));
			// Focus moves to the field in error, and no task is started.
			assertTrue(create.findViewById((Integer) c[4]).hasFocus());
			assertNull(create.createAccountTask);
		}
		// No row reached the server.
		assertFalse(server.hasAccount("vuoto@example.it"));
	}
}
