/*
 * start runs the app as a phone would: it brings up LolApiServer, launches the activity named by
 * the manifest's launcher intent and prints what the first screen shows. launch and waitFor are
 * shared by every other test class.
 */
package com.example.lol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import lolapi.LolApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here, as Android is on a phone. README: mvn -q test -Dtest=LaunchApp
 * (left out of the plain test run by its name). The tests launch the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		LolApiServer.start();
		Activity activity = launch();
		System.out.println("started " + activity.getClass().getName() + ": region "
				+ ((Spinner) activity.findViewById(R.id.servername_sp)).getSelectedItem() + ", button "
				+ ((Button) activity.findViewById(R.id.configinfo_bt)).getText());
	}

	/** Launches the activity that the manifest's launcher intent names, as the phone's launcher does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the resolved launcher intent. The cast is unchecked, so a caller
		// asking for the wrong activity type fails with a ClassCastException at its own
		// assignment.
		Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Runs the main thread until the condition holds: replies and callbacks come on it. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds with 20 ms sleeps, about ten seconds in all. The sleep runs only
		// after a failed check and gives background threads, such as NetWork's, time to post their
		// replies. A condition met on the first idle returns at once.
		for (int i = 0; i < 500; i++, Thread.sleep(20)) {
			shadowOf(getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		// One last check after the rounds, so a condition that never holds fails the test with
		// "timed out" instead of returning quietly.
		assertTrue("timed out", condition.call());
	}
}
