/*
 * Shows one player's profile for the server and player name passed in the launching intent.
 * onCreate opens a loading dialog, binds the views and sends four GET requests. Each request is
 * tagged with a code from 1 to 4, and myhandler switches on msg.what to fill the basic info, the
 * match record text, up to five hero icons and the rank tier. The portrait, level, power, likes,
 * tier and rank kept from those replies are read later by the toolbar's start item. That item
 * passes them, with the note text, to MyBmob.paidui and opens Dating_layout.
 */
package com.example.lol.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lol.R;
import com.example.lol.Tool.Changliang;
import com.example.lol.Tool.MyBmob;
import com.example.lol.Tool.NetWork;
import com.example.lol.Tool.Panduduanwei;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerInfo_layout extends AppCompatActivity {
    /**
     * Both values are read from the "mybundle" extra and joined straight into each request's query
     * string.
     */
    private String servername, playerid;//这是从上一个intent获得的一个服务器名称跟玩家id
    /**
     * These four codes are passed as the last argument of NetWork.doGet and compared with msg.what
     * in myhandler, so they must stay distinct.
     */
    private int playerinfo = 1;//这是玩家的基础信息查询
    private int playerzhanji = 2;//这是玩家所有的战绩查询
    private int playerchangyong = 3;//这是玩家的最常用英雄列表
    private int playerduanwei = 4;//这是玩家的段位查询
    private TextView playername, playerlv, playerzhandouli, playerzan;
    private TextView jingdiantv, renjitv, daluandoutv;//经典、人机、大乱斗
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5;//5张图片
    private LinearLayout bigliner;
    /**
     * Holds imageView1 to imageView5 in that order, so hero entry i of the favourite-hero reply is
     * loaded into list.get(i).
     */
    private List<ImageView> list = new ArrayList<>();
    private ImageView duanweiiv;//段位的图表
    private TextView dengjitv;//段位的数值
    private Toolbar mToolbar;
    private EditText beizhu;
    /**
     * Index into arr; it is used only to pick the region name for the rank query.
     */
    int j;
    private ImageView playertouxiang;

    /**
     * Each field stays null until its reply is handled, and the start action passes whatever
     * values are set at tap time.
     */
    private String yonghutouxiang, level, zhandouli, good, duanwei, dengji;
    private ScrollView scrollView;
    ProgressDialog proDia;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playerinfo);
        // The dialog is cancelable with an empty listener, so back hides the dialog without
        // leaving the screen.
        proDia = ProgressDialog.show(PlayerInfo_layout.this, null, "信息载入中...", true, true,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
        // Replaces the dialog's default spinner and text with the custom loading layout.
        proDia.setContentView(R.layout.dialog_loadding);
        initview();
        // The order of these adds decides which view each hero icon lands in.
        list.add(imageView1);
        list.add(imageView2);
        list.add(imageView3);
        list.add(imageView4);
        list.add(imageView5);
        // The bundle must be stored under "mybundle", and the server name is read from the key
        // spelled "severname".
        Bundle mybundle = getIntent().getBundleExtra("mybundle");
        servername = mybundle.getString("severname");
        playerid = mybundle.getString("playerid");
        j = mybundle.getInt("j");//大区在arr中的下标
        // Each reply is handled only by its what code, so the handler does not depend on which
        // request answers first.
        NetWork.doGet(Changliang.playerinfo + "serverName=" + servername + "&playerName=" + playerid, myhandler, playerinfo);
        NetWork.doGet(Changliang.playerzhanji + "serverName=" + servername + "&playerName=" + playerid, myhandler, playerzhanji);
        NetWork.doGet(Changliang.playerchangyong + "serverName=" + servername + "&playerName=" + playerid, myhandler, playerchangyong);
        // This query takes the region name arr[j] instead of servername, with its two parameters
        // in the opposite order. j must lie between 0 and 26, the range of arr's 27 entries. arr
        // is a field initializer, so it is filled before onCreate runs.
        NetWork.doGet(Changliang.playerduanwei + "playerName=" + playerid + "&serverName=" + arr[j], myhandler, playerduanwei);
        Log.i("intentvalue", servername + "--" + playerid);

    }

    private void initview() {
        scrollView = findViewById(R.id.myscrollview);
        beizhu = findViewById(R.id.mybeizhu_et);
        playertouxiang = findViewById(R.id.player_touxiang);
        playername = findViewById(R.id.player_id);
        playerlv = findViewById(R.id.player_lv);
        playerzhandouli = findViewById(R.id.player_zhandouli);
        playerzan = findViewById(R.id.player_zan);
        jingdiantv = findViewById(R.id.jingdian_tv);
        renjitv = findViewById(R.id.renji_tv);
        daluandoutv = findViewById(R.id.daluandou_tv);
        imageView1 = findViewById(R.id.imageview1);
        imageView2 = findViewById(R.id.imageview2);
        imageView3 = findViewById(R.id.imageview3);
        imageView4 = findViewById(R.id.imageview4);
        imageView5 = findViewById(R.id.imageview5);
        duanweiiv = findViewById(R.id.duanwei_iv);
        dengjitv = findViewById(R.id.duanwei_tv);
        bigliner = findViewById(R.id.bigll);
        mToolbar = findViewById(R.id.main_toolbar);
        // The title is cleared before setSupportActionBar so the toolbar shows no text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();
                switch (id) {
                    // This is the only item handled, yet the listener returns true for every item.
                    case R.id.action_kaishi:
                        Log.i("tooblar", "开始");
                        // nextInt(899999) returns 0..899998, so suijishu runs from 100000 to
                        // 999999 and always has six digits.
                        int suijishu = new Random().nextInt(899999) + 100000;
                        // The six-digit code is stored in Changliang as a string before the queue
                        // call.
                        Changliang.setSuijishu(suijishu + "");
                        String beizhuinfo = beizhu.getText().toString();
                        // Passes the fields gathered from the replies. A reply that has not
                        // arrived yet contributes null.
                        MyBmob.getmybmob().paidui(PlayerInfo_layout.this, beizhuinfo, yonghutouxiang, playerid, level, good, zhandouli, duanwei, dengji, servername);
                        Intent intent = new Intent(PlayerInfo_layout.this, Dating_layout.class);
                        intent.putExtra("servername", servername);
                        startActivity(intent);
                        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                        break;
                }
                return true;
            }
        };
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it. Here that is the main
     * thread, so views can be touched directly.
     */
    Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen is destroyed is dropped: Glide can't load into it.
            if (isDestroyed()) {
                return;
            }
            // Every reply calls dismiss, so the first reply that gets past the destroyed check
            // hides the loading dialog.
            proDia.dismiss();
            // This compares against the literal text "null". If any of the four replies matches,
            // the dialog below opens and it can only be closed by its button, which finishes the
            // screen.
            if (msg.obj.toString().equals("null")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerInfo_layout.this);
                builder.setCancelable(false);
                builder.setMessage("请输入正确的玩家ID");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                builder.show();
            } else {
                // The content is revealed on the first usable reply, whichever of the four it is.
                scrollView.setVisibility(View.VISIBLE);
                if (msg.what == playerinfo) {//playerinfo就是1
                    Log.i("playerinfo", msg.obj.toString());
                    playername.setText(playerid);
                    // jsonjiexi returns "" when parsing fails, so Glide is then given an empty
                    // string.
                    yonghutouxiang = jsonjiexi("portrait", msg.obj.toString());
                    Glide.with(PlayerInfo_layout.this).load(yonghutouxiang).override(50, 50).centerCrop().into(playertouxiang);
                    level = jsonjiexi("level", msg.obj.toString());
                    zhandouli = jsonjiexi("zhandouli", msg.obj.toString());
                    String good1 = jsonjiexi("good", msg.obj.toString());
                    // Drops the first three characters and the last one of the raw value. For
                    // "ab:12)" it gives "12". A value shorter than four characters, or none, is
                    // shown as it is.
                    good = good1.length() >= 4 ? good1.substring(3, good1.length()-1) : good1;
                    playerzan.setText(good);
                    playerzhandouli.setText(zhandouli);
                    playerlv.setText(level);

                } else if (msg.what == playerzhanji) {
                    Log.i("playerzhanji", msg.obj.toString());
                    // The Record text is split by the marker characters 典, 人 and 大 for classic,
                    // bot and ARAM games. The code assumes they appear in that order. For
                    // "经典A人机B大乱斗C" the final branch splits at 人 and at 大.
                    String zhanji = jsonjiexi("Record", msg.obj.toString());
                    if (zhanji.indexOf("典") != -1 && zhanji.indexOf("人") == -1 && zhanji.indexOf("大") == -1) {
                        // substring(0, length) is the whole text, because only classic data is
                        // present.
                        jingdiantv.setText(zhanji.substring(0, zhanji.length()));
                        renjitv.setText("没有人机战斗数据");
                        daluandoutv.setText("没有大乱斗战斗数据");

                    } else if (zhanji.indexOf("典") == -1 && zhanji.indexOf("人") != -1 && zhanji.indexOf("大") == -1) {
                        renjitv.setText(zhanji.substring(0, zhanji.length()));
                        jingdiantv.setText("没有经典战斗数据");
                        daluandoutv.setText("没有大乱斗战斗数据");

                    } else if (zhanji.indexOf("典") == -1 && zhanji.indexOf("人") == -1 && zhanji.indexOf("大") != -1) {
                        daluandoutv.setText(zhanji.substring(0, zhanji.length()));
                        renjitv.setText("没有人机战斗数据");
                        jingdiantv.setText("没有经典战斗数据");

                    } else if (zhanji.indexOf("典") != -1 && zhanji.indexOf("人") != -1 && zhanji.indexOf("大") == -1) {
                        jingdiantv.setText(zhanji.substring(0, zhanji.indexOf("人")));
                        renjitv.setText(zhanji.substring(zhanji.indexOf("人"), zhanji.length()));
                        daluandoutv.setText("没有大乱斗战斗数据");

                    } else if (zhanji.indexOf("典") != -1 && zhanji.indexOf("人") == -1 && zhanji.indexOf("大") != -1) {
                        jingdiantv.setText(zhanji.substring(0, zhanji.indexOf("大")));
                        daluandoutv.setText(zhanji.substring(zhanji.indexOf("大"), zhanji.length()));
                        renjitv.setText("没有人机战斗数据");

                    } else if (zhanji.indexOf("典") == -1 && zhanji.indexOf("人") != -1 && zhanji.indexOf("大") != -1) {
                        // Bot and ARAM are both present, so the text before 大 goes to the bot
                        // view.
                        renjitv.setText(zhanji.substring(0, zhanji.indexOf("大")));
                        daluandoutv.setText(zhanji.substring(zhanji.indexOf("大"), zhanji.length()));
                        jingdiantv.setText("没有经典战斗数据");

                    } else if (zhanji.indexOf("典") == -1 && zhanji.indexOf("人") == -1 && zhanji.indexOf("大") == -1) {
                        //三种战斗数据都没有
                        jingdiantv.setText("没有经典战斗数据");
                        renjitv.setText("没有人机战斗数据");
                        daluandoutv.setText("没有大乱斗战斗数据");

                    } else {
                        jingdiantv.setText(zhanji.substring(0, zhanji.indexOf("人")));
                        renjitv.setText(zhanji.substring(zhanji.indexOf("人"), zhanji.indexOf("大")));
                        daluandoutv.setText(zhanji.substring(zhanji.indexOf("大"), zhanji.length()));
                    }
                } else if (msg.what == playerchangyong) {
                    Log.i("playerchangyong", msg.obj.toString());
                    JSONObject jsonobject = null;
                    JSONArray jsonarray = null;
                    try {
                        jsonobject = new JSONObject(msg.obj.toString());
                        jsonarray = jsonobject.getJSONArray("herostr");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            // Each element's "attr" object carries the icon URL under "src".
                            JSONObject obj = jsonarray.getJSONObject(i).getJSONObject("attr");
                            Log.i("listsize", "---------------" + obj.getString("src"));
                            // The array is expected to hold at most five entries, one for each
                            // image view.
                            Glide.with(PlayerInfo_layout.this).load(obj.getString("src")).override(40, 40).centerCrop().into(list.get(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == playerduanwei) {
                    Log.i("playerduanwei", msg.obj.toString());
                    duanwei = jsonjiexi("tier", msg.obj.toString());
                    dengji = jsonjiexi("rank", msg.obj.toString());
                    // The league points are parsed, but the result is not kept.
                    jsonjiexi("league_points", msg.obj.toString());
                    // Hands the tier and rank text to Panduduanwei together with the rank image
                    // and text views.
                    Panduduanwei.duanwei(duanwei, dengji, duanweiiv, dengjitv);

                }
            }
        }
    };

    /**
     * 27 region names in a fixed order. The previous screen's j picks the entry at that position.
     */
    private String arr[] = {
            "电信一", "电信二", "电信三", "电信四", "电信五", "电信六", "电信七",
            "电信八", "电信九", "电信十", "电信十一", "电信十二", "电信十三", "电信十四", "电信十五", "电信十六", "电信十七",
            "电信十八", "电信十九", "网通一", "网通二", "网通三", "网通四", "网通五", "网通六", "网通七", "教育一"
    };

    /**
     * Returns "" when s is not valid JSON or the key is absent. A non-string value comes back as
     * its text form.
     */
    private String jsonjiexi(String key, String s) {
        String value = "";
        try {
            value = new JSONObject(s).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same zoom animation that is used when opening
        // Dating_layout. It returns false after finishing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                System.out.println("按下了back键   onKeyDown()");
                finish();
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * The inflated menu supplies the action_kaishi item that the listener in initview handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.xinxiqueren, menu);
        return true;
    }

}
