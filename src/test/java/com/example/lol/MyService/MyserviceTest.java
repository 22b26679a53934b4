/*
 * Checks that launching the app starts Myservice and that removing the task withdraws only the
 * rows under the current Changliang number. numbers joins every row's suijishu with spaces so that
 * presence can be tested with contains.
 */
package com.example.lol.MyService;

import android.content.Intent;

import com.example.lol.Bean.PlayerInfo;
import com.example.lol.LaunchApp;
import com.example.lol.Tool.Changliang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.lol.Activity.LobbyTest.queue;
import static com.example.lol.Activity.LobbyTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background service withdraws the player's queue rows when the app is swiped away. */
@RunWith(RobolectricTestRunner.class)
public class MyserviceTest {

	private static String numbers() throws Exception {
		StringBuilder numbers = new StringBuilder();
		for (PlayerInfo row : rows()) {
			numbers.append(row.getSuijishu()).append(' ');
		}
		return numbers.toString();
	}

	@Test
	public void launchStartsItAndRemovingTheTaskWithdraws() throws Exception {
		LaunchApp.launch();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Myservice.class.getName(), started.getComponent().getClassName());

		queue("444444", "Uzi", "网通一", "钻石");
		queue("333333", "Faker", "电信一", "黄金");
		// queue set Changliang to 333333 last, so only Faker's row should go and 444444 should
		// stay.
		Myservice service = Robolectric.buildService(Myservice.class, started).create().startCommand(0, 1).get();
		service.onTaskRemoved(started);
		// The withdrawal finishes through posted callbacks after onTaskRemoved returns, hence the
		// wait.
		LaunchApp.waitFor(() -> !numbers().contains("333333"));
		assertTrue(numbers().contains("444444"));
		// The service stops itself right after starting the withdrawal, not after it completes.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
