/*
 * Shows a queue of players in an expandable list, loading it through MyBmob and reloading it
 * whenever the PlayerInfo table reports an update or delete. A toolbar toggle switches the list
 * between all regions and the server name passed in the launching intent. The field qiehuan
 * records the current mode, and both the toggle and the real-time listener read it to choose
 * between findangqian and findall. Both ways out, cancelling the wait dialog or confirming the
 * back-key dialog, call findobject with Changliang's value and then finish. onDestroy drops the
 * table subscriptions.
 */
package com.example.lol.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.bmob.v3.BmobRealTimeData;
import cn.bmob.v3.listener.ValueEventListener;

import com.example.lol.R;
import com.example.lol.Tool.Changliang;
import com.example.lol.Tool.MyBmob;

import org.json.JSONObject;

/**
 * Queue screen: loads players into mylistview through MyBmob and refreshes the list from real-time
 * table events until the screen is destroyed.
 */
public class Dating_layout extends AppCompatActivity {


    private ExpandableListView mylistview;
    private Toolbar mToolbar;
    private TextView biaoqiantv;
    /**
     * Display mode: 0 lists all regions and 1 lists only servename. It starts at 0 to match the
     * initial findall load and the "全部大区" label.
     */
    private int qiehuan=0;
    /**
     * Server name read from the intent extra "servername". It is used only for the single-server
     * query and the label.
     */
    private String servename;
    ProgressDialog proDia;
    private BmobRealTimeData rtd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        servename = getIntent().getStringExtra("servername");
        initview();
        mylistview.setGroupIndicator(null);//去除排队前的➡
        //弹出等待窗口
        proDia = ProgressDialog.show(Dating_layout.this, "排队中", "正在为你寻找小伙伴...", true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The wait dialog is cancelable, so dismissing it runs the same findobject call as
                // confirming exit and then closes the screen.
                MyBmob.getmybmob().findobject(Changliang.getSuijishu(),Dating_layout.this);
                finish();
            }
        });
        // Replaces the standard progress content with a custom layout. It is applied to the dialog
        // instance that show() has already created and displayed.
        proDia.setContentView(R.layout.dialog_paiduizhong);


        // The first load always covers all regions, matching qiehuan's starting value of 0. The
        // wait dialog is handed along with the list view.
        MyBmob.getmybmob().findall(this, mylistview,proDia);
        biaoqiantv.setText("全部大区");
        //实时刷新
        rtd = new BmobRealTimeData();
        rtd.start(this, new ValueEventListener() {
            @Override
            public void onConnectCompleted() {
                Log.d("bmob", "连接成功:"+rtd.isConnected());
                // Subscriptions are made only when the connection is reported up. If it is not, no
                // events arrive and the list keeps its last load.
                if(rtd.isConnected()){
                    rtd.subTableUpdate("PlayerInfo");
                    rtd.subTableDelete("PlayerInfo");

                }
            }
            @Override
            public void onDataChange(JSONObject jsonObject) {
                // Every update or delete event reloads what the toggle shows: the current server
                // when qiehuan is 1, else all regions.
                if (qiehuan==1){
                    MyBmob.getmybmob().findangqian(Dating_layout.this, mylistview,proDia,servename);
                }
                else {
                    MyBmob.getmybmob().findall(Dating_layout.this, mylistview,proDia);
                }
                Log.d("bmob", "("+jsonObject.optString("action")+")数据："+jsonObject);
            }
        });

    }


    //离开队列后不再实时刷新
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the same two PlayerInfo events that onConnectCompleted subscribed, so later
        // table changes stop triggering reloads for this finished activity.
        rtd.unsubTableUpdate("PlayerInfo");
        rtd.unsubTableDelete("PlayerInfo");
    }

    //重写返回键方法，提示对话框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super.onKeyDown is never reached, so the default handling that would finish
        // the activity is skipped. The exit dialog decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            myDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void myDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialog_tuichu)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This is the same call as the wait-dialog cancel path, made before finish
                        // so both ways out of the queue behave alike.
                        MyBmob.getmybmob().findobject(Changliang.getSuijishu(),Dating_layout.this);
                        Log.d("bmob",Changliang.getSuijishu()+"随机数为");
                        finish();
                        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        //对话框窗口设为完全不透明
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha=1.0f;
        window.setAttributes(lp);
        dialog.show();
    }

    private void initview() {
        mylistview = findViewById(R.id.myexpandablelistview);
        biaoqiantv = findViewById(R.id.biaoqian);
        mToolbar = findViewById(R.id.dating_toolbar);
        mToolbar.setTitle("");
        // The toolbar becomes the action bar before the click listener below is attached, because
        // the support action bar installs its own menu listener on the toolbar and would replace
        // one set earlier.
        setSupportActionBar(mToolbar);
        Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.action_qiehuan:
                        Log.i("tooblar","切换成功");
                        // Each tap flips between the current server and all regions, keeping
                        // qiehuan, the loaded data and the label in step.
                        if (qiehuan==0){
                            MyBmob.getmybmob().findangqian(Dating_layout.this, mylistview,proDia,servename);
                            biaoqiantv.setText(servename);
                            qiehuan=1;
                        }
                        else {
                            MyBmob.getmybmob().findall(Dating_layout.this, mylistview,proDia);
                            biaoqiantv.setText("全部大区");
                            qiehuan=0;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        //给Toolbar设置监听事件
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    //添加Toolbar的菜单布局
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //通过getMenuInflater()方法得到MenuInflater对象，再调用它的inflate方法就可以给Toolbar添加菜单项
        //第一个参数是要加载的菜单资源id，第二个参数是要填充的Menu对象
        getMenuInflater().inflate(R.menu.duilie,menu);
        // Returning true lets the inflated duilie menu be displayed on the toolbar.
        return true;
    }



}
