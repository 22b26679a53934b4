/*
 * Robolectric tests for PlayerInfo_layout. LolApiServer is started before and stopped after each
 * test, and the screen is opened with the intent that MainActivity's form really sends. Some tests
 * wait for the fields to fill from the replies, and others feed myhandler directly: what 1 carries
 * a JSON object with portrait and level, and what 2 carries "Record", which the screen splits into
 * the classic, AI and ARAM texts. The last test pins the tier table of Panduduanwei.duanwei.
 */
package com.example.lol.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.lol.LaunchApp;
import com.example.lol.R;
import com.example.lol.Tool.Panduduanwei;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lolapi.LolApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The player screen against the stats API stand-in, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerInfoTest {
	private LolApiServer api;

	@Before
	public void startApi() throws Exception {
		api = LolApiServer.start();
	}

	@After
	public void stopApi() {
		api.stop();
	}

	/** Opens the player screen with the bundle that the sign-in form sends. */
	public static PlayerInfo_layout open(int region, String playerId) throws Exception {
		// setup runs the activity through create, start and resume, so the requests begin before
		// this returns.
		return Robolectric.buildActivity(PlayerInfo_layout.class, form(region, playerId)).setup().get();
	}

	private static Intent form(int region, String playerId) throws Exception {
		MainActivity main = LaunchApp.launch();
		((Spinner) main.findViewById(R.id.servername_sp)).setSelection(region);
		((EditText) main.findViewById(R.id.playername_et)).setText(playerId);
		main.findViewById(R.id.configinfo_bt).performClick();
		// The click's intent is captured without being run, so the caller decides which activity
		// to build from it.
		return shadowOf(main).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheStatsOfAKnownPlayer() throws Exception {
		final PlayerInfo_layout activity = open(0, "Faker");
		// All three fields must have text before asserting, so the checks below do not race the
		// replies.
		LaunchApp.waitFor(() -> !text(activity, R.id.duanwei_tv).isEmpty() && !text(activity, R.id.player_zan).isEmpty()
				&& !text(activity, R.id.jingdian_tv).isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.myscrollview).getVisibility());
		assertEquals("Faker", text(activity, R.id.player_id));
		assertEquals("30", text(activity, R.id.player_lv));
		assertEquals("12345", text(activity, R.id.player_zhandouli));
		assertEquals("128", text(activity, R.id.player_zan));
		// A segment that is followed by another keeps its trailing space, while the last one has
		// none. theRecordIsSplitIntoClassicAiAndAram traces this.
		assertEquals("经典:胜率55% 场次200 ", text(activity, R.id.jingdian_tv));
		assertEquals("人机:胜率80% 场次50 ", text(activity, R.id.renji_tv));
		assertEquals("大乱斗:胜率50% 场次100", text(activity, R.id.daluandou_tv));
		assertEquals("荣耀黄金  I", text(activity, R.id.duanwei_tv));
	}

	@Test
	public void aPlayerOnTelecomFiveWithNoLikesGetsHisStatsAndRank() throws Exception {
		// Position 4 in the region spinner. A player with no likes leaves player_zan empty rather
		// than showing 0.
		final PlayerInfo_layout activity = open(4, "Rookie");
		LaunchApp.waitFor(() -> !text(activity, R.id.duanwei_tv).isEmpty() && !text(activity, R.id.player_lv).isEmpty());
		assertEquals("璀璨钻石  II", text(activity, R.id.duanwei_tv));
		assertEquals("", text(activity, R.id.player_zan));
	}

	@Test
	public void aReplyAfterTheScreenIsClosedIsDropped() throws Exception {
		// The ID "nobody" gets no stats from the API, so nothing fills player_lv before the
		// hand-fed message.
		ActivityController<PlayerInfo_layout> screen = Robolectric.buildActivity(PlayerInfo_layout.class, form(0, "nobody")).setup();
		PlayerInfo_layout activity = screen.get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.pause().stop().destroy();
		// A reply delivered after back and destroy must leave the closed screen's fields
		// untouched, so player_lv stays empty.
		activity.myhandler.handleMessage(Message.obtain(null, 1, "{\"portrait\":\"http://lolapi.example/img/faker.png\",\"level\":\"30\"}"));
		assertEquals("", text(activity, R.id.player_lv));
	}

	@Test
	public void anUnknownPlayerGetsADialogThatClosesTheScreen() throws Exception {
		final PlayerInfo_layout activity = open(0, "nobody");
		LaunchApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An unknown ID shows this message, and its positive button finishes the screen.
		assertEquals("请输入正确的玩家ID", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LaunchApp.waitFor(activity::isFinishing);
	}

	@Test
	public void theRecordIsSplitIntoClassicAiAndAram() throws Exception {
		// Opened as "nobody", so no real reply overwrites the texts that the cases below set.
		PlayerInfo_layout activity = open(0, "nobody");
		String[][] cases = {
				{"经典:胜1", "经典:胜1", "没有人机战斗数据", "没有大乱斗战斗数据"},
				{"人机:胜2", "没有经典战斗数据", "人机:胜2", "没有大乱斗战斗数据"},
				{"大乱斗:胜3", "没有经典战斗数据", "没有人机战斗数据", "大乱斗:胜3"},
				{"经典:胜1 人机:胜2", "经典:胜1 ", "人机:胜2", "没有大乱斗战斗数据"},
				{"经典:胜1 大乱斗:胜3", "经典:胜1 ", "没有人机战斗数据", "大乱斗:胜3"},
				{"人机:胜2 大乱斗:胜3", "没有经典战斗数据", "人机:胜2 ", "大乱斗:胜3"},
				{"", "没有经典战斗数据", "没有人机战斗数据", "没有大乱斗战斗数据"},
		};
		for (String[] c : cases) {
			// Each case is {Record, classic, AI, ARAM}. For example, "经典:胜1 人机:胜2" gives "经典:胜1 "
			// and "人机:胜2", and the missing ARAM part falls back to its "没有…战斗数据" text. An empty
			// Record gives all three fallbacks.
			activity.myhandler.handleMessage(Message.obtain(null, 2, "{\"Record\":\"" + c[0] + "\"}"));
			assertEquals(c[0], c[1], text(activity, R.id.jingdian_tv));
			assertEquals(c[0], c[2], text(activity, R.id.renji_tv));
			assertEquals(c[0], c[3], text(activity, R.id.daluandou_tv));
		}
	}

	@Test
	public void panduduanweiNamesEveryTier() {
		ImageView image = new ImageView(RuntimeEnvironment.getApplication());
		TextView text = new TextView(RuntimeEnvironment.getApplication());
		// Five tiers get a two-space gap and then the rank. 超凡大师 and 最强王者 show no rank. "无评级", the
		// string "null" and an unlisted tier such as 青铜 all give wuduanwei and "无评级".
		Object[][] cases = {
				{"黄铜", R.drawable.qintong, "英勇黄铜  V"}, {"白银", R.drawable.baiyin, "不屈白银  V"},
				{"黄金", R.drawable.huangjin, "荣耀黄金  V"}, {"铂金", R.drawable.baijin, "华贵铂金  V"},
				{"钻石", R.drawable.zuanshi, "璀璨钻石  V"}, {"超凡大师", R.drawable.dashi, "超凡大师"},
				{"最强王者", R.drawable.wangzhe, "最强王者"}, {"无评级", R.drawable.wuduanwei, "无评级"},
				{"null", R.drawable.wuduanwei, "无评级"}, {"青铜", R.drawable.wuduanwei, "无评级"},
		};
		for (Object[] c : cases) {
			Panduduanwei.duanwei((String) c[0], "V", image, text);
			// getCreatedFromResId tells which drawable resource the ImageView was given.
			assertEquals((String) c[0], c[1], shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals((String) c[0], c[2], text.getText().toString());
		}
	}
}
