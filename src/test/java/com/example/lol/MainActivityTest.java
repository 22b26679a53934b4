/*
 * Robolectric tests for the sign-in form. submit sets the region spinner, the player ID and the
 * remember box, clicks the button, and returns the intent it started. A later launch within the
 * same test shows whether the form was remembered or cleared.
 */
package com.example.lol;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.lol.Activity.MainActivity;
import com.example.lol.Activity.PlayerInfo_layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in form. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static Intent submit(MainActivity activity, int region, String playerId, boolean remember) {
		((Spinner) activity.findViewById(R.id.servername_sp)).setSelection(region);
		((EditText) activity.findViewById(R.id.playername_et)).setText(playerId);
		((CheckBox) activity.findViewById(R.id.remenber_cb)).setChecked(remember);
		activity.findViewById(R.id.configinfo_bt).performClick();
		// The intent is captured, not run, so only the form's output is checked.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rememberedFormIsRestoredAndOpensPlayerScreen() throws Exception {
		Intent intent = submit(LaunchApp.<MainActivity>launch(), 19, "Uzi", true);
		assertEquals(PlayerInfo_layout.class.getName(), intent.getComponent().getClassName());
		Bundle bundle = intent.getBundleExtra("mybundle");
		// Spinner position 19 is "网通一". The bundle key "severname" is spelled as the activity
		// writes it, and "j" holds the spinner position.
		assertEquals("网通一", bundle.getString("severname"));
		assertEquals("Uzi", bundle.getString("playerid"));
		assertEquals(19, bundle.getInt("j"));

		// A fresh launch must come back with the ticked form's region, ID and box.
		MainActivity again = LaunchApp.launch();
		assertEquals("网通一", ((Spinner) again.findViewById(R.id.servername_sp)).getSelectedItem());
		assertEquals("Uzi", ((EditText) again.findViewById(R.id.playername_et)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.remenber_cb)).isChecked());
	}

	@Test
	public void untickedClearsTheRememberedForm() throws Exception {
		submit(LaunchApp.<MainActivity>launch(), 3, "Faker", true);
		// Submitting with the box unticked wipes what the first submit saved.
		submit(LaunchApp.<MainActivity>launch(), 3, "Faker", false);

		MainActivity again = LaunchApp.launch();
		// Defaults are position 0, an empty ID and an unticked box.
		assertEquals(0, ((Spinner) again.findViewById(R.id.servername_sp)).getSelectedItemPosition());
		assertEquals("", ((EditText) again.findViewById(R.id.playername_et)).getText().toString());
		assertFalse(((CheckBox) again.findViewById(R.id.remenber_cb)).isChecked());
	}

	@Test
	public void backExits() throws Exception {
		MainActivity activity = LaunchApp.launch();
		// On this screen, back finishes at once with no confirming dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
