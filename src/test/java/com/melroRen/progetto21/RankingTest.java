/*
 * Opens TrivialGameClassificationActivity against the console server started in setUp and checks
 * what it fills in. That covers the header position and points, the numbered name and points rows,
 * the rules dialog, and the no-network dialog that leaves the screen empty. text and shown read a
 * view by id, and noNetwork clears the active network so the activity takes its offline path.
 * populateScoresRowsAndHeader calls populateScores directly with made-up scores, with the network
 * off so no server answer overwrites them.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The quiz ranking of a signed-in player from the console server stand-in, its rules and
 * no-network dialogs, and how populateScores lays out rows and the player's own header.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	private static String text(TrivialGameClassificationActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(TrivialGameClassificationActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void noNetwork() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	// the best players in rows, the signed-in player's own position and points on top;
	// the rules button opens the rules, OK closes them
	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void signedInPlayerSeesRankingAndRules() throws Exception {
		// The credentials go through EncryptedSharedPreferences into the preference file the
		// activity reads, so it finds a signed-in player.
		new EncryptedSharedPreferences(app, app.getSharedPreferences("MobbingPrefFile", Context.MODE_PRIVATE)).edit()
				.putString("username", "mario.rossi@example.it").putString("password", "mario2015").commit();
		TrivialGameClassificationActivity ranking = Robolectric.buildActivity(TrivialGameClassificationActivity.class).setup().get();
		// The header stays empty until the server's answer is applied, so a non-empty position
		// means the ranking arrived.
		AppTestSupport.waitFor(() -> !text(ranking, R.id.label_position).isEmpty());
		// With the server's sample data the player is sixth with 145 points; rows 1 and 9 are the
		// first and last entries shown.
		assertEquals("6", text(ranking, R.id.label_position));
		assertEquals("145", text(ranking, R.id.label_points));
		assertEquals("Giuly", text(ranking, R.id.name_1));
		assertEquals("210", text(ranking, R.id.points_1));
		assertEquals("MarioR", text(ranking, R.id.name_6));
		assertEquals("Franz", text(ranking, R.id.name_9));
		assertEquals("88", text(ranking, R.id.points_9));

		ranking.findViewById(R.id.button_rules).performClick();
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.trivial_game_rule), shadowOf(rules).getMessage().toString());
		rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click only posts the dismiss; idling runs it before isShowing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rules.isShowing());
	}

	// without a network: the dialog, and no ranking asked for
	@Test
	public void noNetworkShowsTheDialog() throws Exception {
		noNetwork();
		TrivialGameClassificationActivity ranking = Robolectric.buildActivity(TrivialGameClassificationActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.no_network_dialog_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// An empty header and a hidden first row together show that nothing was requested or
		// drawn.
		assertEquals("", text(ranking, R.id.label_position));
		assertFalse(shown(ranking, R.id.view_classification_1));
	}

	// populateScores: the last score fills the header, the others the rows in order; a single
	// score fills both row 1 and the header; ten scores fill the nine rows and the header
	@Test
	public void populateScoresRowsAndHeader() {
		// With the network off, only the scores passed below reach the screen.
		noNetwork();
		int[] counts = { 1, 3, 10 };
		for (int count : counts) {
			TrivialGameClassificationActivity ranking = Robolectric.buildActivity(TrivialGameClassificationActivity.class).setup().get();
			TrivialGameScore[] scores = new TrivialGameScore[count];
			for (int i = 0; i < count; i++)
				scores[i] = new TrivialGameScore(i, 100 - i, i + 1, "P" + i, "p" + i + "@example.it");
			ranking.populateScores(scores);

			TrivialGameScore last = scores[count - 1];
			assertEquals(Integer.toString(last.getPosition()), text(ranking, R.id.label_position));
			assertEquals(Integer.toString(last.getPoints()), text(ranking, R.id.label_points));
			assertEquals("P0", text(ranking, R.id.name_1));
			assertEquals("100", text(ranking, R.id.points_1));
			// Visible rows are count-1 but at least 1. One score fills row 1 and the header, 3
			// scores show rows 1 and 2, and 10 scores show all nine.
			int rows = Math.max(1, count - 1);
			int[] rowIds = { R.id.view_classification_1, R.id.view_classification_2, R.id.view_classification_3,
					R.id.view_classification_4, R.id.view_classification_5, R.id.view_classification_6,
					R.id.view_classification_7, R.id.view_classification_8, R.id.view_classification_9 };
			for (int r = 0; r < rowIds.length; r++)
				assertEquals(count + " scores, row " + (r + 1), r < rows, shown(ranking, rowIds[r]));
		}
	}
}
