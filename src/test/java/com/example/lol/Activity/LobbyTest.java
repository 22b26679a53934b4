/*
 * Robolectric tests for queuing from the player screen and for the Dating_layout lobby, working on
 * the PlayerInfo table through BmobQuery and MyBmob. emptyQueue withdraws every row before each
 * test and waits until none is left, so each test starts from an empty queue. queue writes a row
 * under a chosen suijishu, and rows reads the table back. Every check that depends on a reply or
 * callback goes through LaunchApp.waitFor, because callbacks are posted to the main looper and
 * only run when it is idled.
 */
package com.example.lol.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.example.lol.Bean.PlayerInfo;
import com.example.lol.LaunchApp;
import com.example.lol.R;
import com.example.lol.Tool.Changliang;
import com.example.lol.Tool.MyBmob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lolapi.LolApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Queuing up, the lobby and leaving the queue. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

	/** The queue's rows as the backend holds them. */
	public static List<PlayerInfo> rows() throws Exception {
		// The callback fills found later, on the main looper. With no conditions or order, the
		// rows come in the order they were saved, which backdate(rows().get(1)) relies on.
		final List<List<PlayerInfo>> found = new ArrayList<>();
		new BmobQuery<PlayerInfo>().findObjects(null, new FindListener<PlayerInfo>() {
			@Override
			public void onSuccess(List<PlayerInfo> object) {
				found.add(object);
			}

			// An error leaves found empty, so waitFor below fails with "timed out" instead of
			// returning a wrong list.
			@Override
			public void onError(int code, String msg) {
			}
		});
		LaunchApp.waitFor(() -> !found.isEmpty());
		return found.get(0);
	}

	public static void queue(String suijishu, String id, String daqu, String tier) {
		// paidui takes no number argument, so the row is saved under the value set here. The
		// findobject calls in the tests rely on this to pick which rows to withdraw.
		Changliang.setSuijishu(suijishu);
		MyBmob.getmybmob().paidui(RuntimeEnvironment.getApplication(), "来个辅助", null, id, "30", "12", "999", tier, "I", daqu);
	}

	@Before
	public void emptyQueue() throws Exception {
		for (PlayerInfo row : rows()) {
			MyBmob.getmybmob().canclepaidui(RuntimeEnvironment.getApplication(), row.getObjectId());
		}
		// Withdrawals complete through posted callbacks, so the loop above only starts them, and
		// this wait makes sure the table is really empty.
		LaunchApp.waitFor(() -> rows().isEmpty());
	}

	private static ActivityController<Dating_layout> lobby() {
		// The lobby uses this region when the toggle switches away from all regions, as
		// theLobbyListsPlayersAndTogglesToTheRegion shows.
		return Robolectric.buildActivity(Dating_layout.class, new Intent().putExtra("servername", "电信一"));
	}

	private static void backdate(PlayerInfo row) throws Exception {
		Field createdAt = BmobObject.class.getDeclaredField("createdAt");
		createdAt.setAccessible(true);
		// BmobObject has no setter for createdAt, so reflection sets it 11 minutes (660000 ms)
		// before now, in the same text format that save writes. rows() hands back the stored
		// objects themselves, so this changes the row in the table, past the ten-minute limit the
		// tests name.
		createdAt.set(row, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 11 * 60 * 1000)));
	}

	private static ExpandableListAdapter list(Dating_layout lobby) {
		// The adapter is null until the lobby's first load arrives, which is why the tests wait
		// for it to be non-null before reading counts.
		return ((ExpandableListView) lobby.findViewById(R.id.myexpandablelistview)).getExpandableListAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void queueingSavesThePlayerAndOpensTheLobby() throws Exception {
		LolApiServer api = LolApiServer.start();
		// The screen's fields must be filled before queuing, since the saved row takes its level,
		// getZhandouli, likes, tier and rank from what the player screen loaded.
		final PlayerInfo_layout activity = PlayerInfoTest.open(0, "Faker");
		LaunchApp.waitFor(() -> !PlayerInfoTest.text(activity, R.id.duanwei_tv).isEmpty()
				&& !PlayerInfoTest.text(activity, R.id.player_zan).isEmpty());
		api.stop();
		((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.action_kaishi, 0);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Dating_layout.class.getName(), intent.getComponent().getClassName());
		assertEquals("电信一", intent.getStringExtra("servername"));
		List<PlayerInfo> rows = rows();
		assertEquals(1, rows.size());
		PlayerInfo row = rows.get(0);
		// Six digits with no leading zero, and the same number is stored on the row, so the
		// service and findobject can later find the player's own rows.
		assertTrue(Changliang.getSuijishu().matches("[1-9][0-9]{5}"));
		assertEquals(Changliang.getSuijishu(), row.getSuijishu());
		// The tier is stored as the bare "黄金", while the screen shows "荣耀黄金  I".
		assertEquals("Faker|电信一|30|12345|128|黄金|I", row.getYonghuID() + "|" + row.getDaqu() + "|" + row.getLevel() + "|"
				+ row.getZhandouli() + "|" + row.getGood() + "|" + row.getTier() + "|" + row.getRank());
	}

	@Test
	public void theLobbyListsPlayersAndTogglesToTheRegion() throws Exception {
		queue("333333", "Rookie", "网通一", "钻石");
		queue("111111", "Faker", "电信一", "黄金");
		queue("222222", "Uzi", "网通一", null);
		final Dating_layout lobby = lobby().setup().get();
		LaunchApp.waitFor(() -> list(lobby) != null && list(lobby).getGroupCount() == 3);
		assertEquals("全部大区", PlayerInfoTest.text(lobby, R.id.biaoqian));
		// Uzi was queued last but is group 0, so the lobby lists the newest row first. Uzi's null
		// tier shows as "无评级" through the adapter.
		View uzi = list(lobby).getGroupView(0, false, null, null);
		assertEquals("Uzi|网通一|无评级", text(uzi, R.id.group_yonghuid) + "|" + text(uzi, R.id.group_daqu) + "|" + text(uzi, R.id.group_duanwei_tv));
		assertEquals("备注:来个辅助", text(list(lobby).getChildView(0, 0, true, null, null), R.id.child_beizhu));

		Toolbar toolbar = lobby.findViewById(R.id.dating_toolbar);
		toolbar.getMenu().performIdentifierAction(R.id.action_qiehuan, 0);
		LaunchApp.waitFor(() -> list(lobby).getGroupCount() == 1);
		assertEquals("荣耀黄金  I", text(list(lobby).getGroupView(0, false, null, null), R.id.group_duanwei_tv));
		assertEquals("电信一", PlayerInfoTest.text(lobby, R.id.biaoqian));
		// Rookie's row sits in 网通一, so withdrawing it while only 电信一 is shown drops the table to
		// two rows but leaves the one visible group.
		MyBmob.getmybmob().findobject("333333", lobby);
		LaunchApp.waitFor(() -> rows().size() == 2);
		assertEquals(1, list(lobby).getGroupCount());
		toolbar.getMenu().performIdentifierAction(R.id.action_qiehuan, 0);
		LaunchApp.waitFor(() -> list(lobby).getGroupCount() == 2);
		assertEquals("全部大区", PlayerInfoTest.text(lobby, R.id.biaoqian));

		// Withdrawing Uzi while all regions are shown shrinks the list to one without any toggle.
		MyBmob.getmybmob().findobject("222222", lobby);
		LaunchApp.waitFor(() -> list(lobby).getGroupCount() == 1);
	}

	@Test
	public void rowsQueuedMoreThanTenMinutesAgoAreRemoved() throws Exception {
		queue("111111", "Faker", "电信一", "黄金");
		queue("222222", "Uzi", "网通一", "钻石");
		// The second saved row is Uzi's, so only Uzi should go once the lobby opens.
		backdate(rows().get(1));
		lobby().setup();
		LaunchApp.waitFor(() -> rows().size() == 1);
		assertEquals("Faker", rows().get(0).getYonghuID());
	}

	@Test
	public void aLoneRowIsListedAndStillExpires() throws Exception {
		queue("111111", "Faker", "电信一", "黄金");
		backdate(rows().get(0));
		lobby().setup();
		// Right after setup, the latest dialog is already closed even though the only row is about
		// to expire.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		LaunchApp.waitFor(() -> rows().isEmpty());
	}

	@Test
	public void leavingWithdrawsOnlyThePlayersOwnRows() throws Exception {
		queue("222222", "Uzi", "网通一", "钻石");
		queue("111111", "Faker", "电信一", "黄金");
		ActivityController<Dating_layout> screen = lobby().setup();
		final Dating_layout lobby = screen.get();
		LaunchApp.waitFor(() -> list(lobby) != null);

		lobby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		LaunchApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(lobby.isFinishing());
		assertEquals(2, rows().size());

		lobby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The last queue call set Changliang to 111111, so leaving removes only Faker's row and
		// keeps Uzi's.
		LaunchApp.waitFor(() -> lobby.isFinishing() && rows().size() == 1);
		assertEquals("Uzi", rows().get(0).getYonghuID());
		screen.pause().stop().destroy();
		ExpandableListAdapter shown = list(lobby);
		MyBmob.getmybmob().findobject("222222", lobby);
		LaunchApp.waitFor(() -> rows().isEmpty());
		// After destroy, a later withdrawal no longer replaces the adapter the screen last showed.
		assertSame(shown, list(lobby));
	}

	@Test
	public void cancellingTheWaitWithdrawsToo() throws Exception {
		queue("111111", "Faker", "电信一", "黄金");
		// Only created, so the wait is cancelled before the first load comes back.
		final Dating_layout lobby = lobby().create().get();
		Dialog waiting = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(waiting.isShowing());
		// Cancelling the waiting dialog must both finish the lobby and withdraw the row, and the
		// wait covers both.
		waiting.cancel();
		LaunchApp.waitFor(() -> lobby.isFinishing() && rows().isEmpty());
	}
}
