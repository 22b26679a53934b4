/*
 * Login screen that takes a server from a spinner and a player ID from a text field, then opens
 * PlayerInfo_layout with both. On start it initializes Bmob, starts Myservice, and restores the
 * spinner position and ID from the "becheck" preferences when the saved ischeck flag is 1. Each
 * button press first saves or clears those preferences according to the checkbox, and then
 * launches the next screen. The next start therefore reflects the latest choice.
 */
package com.example.lol.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import cn.bmob.v3.Bmob;

import com.example.lol.MyService.Myservice;
import com.example.lol.R;

//功能区：
//1.sharepreference存储勾选记住我
public class MainActivity extends AppCompatActivity {

    private Spinner myspinner;
    private Button mybutton;
    private CheckBox mycheckbox;
    private EditText myedittext;
    /**
     * Spinner position at the last button press, sent onward under the key "j".
     */
    private int j;//记住服务器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 初始化 Bmob SDK
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        init();

        //开启后台服务
        Myservice.startservice(this);

        //实例化sharepreference对象
        final SharedPreferences sharedPreferences = getSharedPreferences("becheck",MODE_PRIVATE);
        //存储数据处理对象
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // A missing key yields 2. First launch (2) and unchecked (0) both fall to the reset
        // branch, and only 1 restores the saved values.
        int ischeck = sharedPreferences.getInt("ischeck",2);

        //让整数ischeck其初始值必须为2，因为我要做是否第一次登陆的分支
        if (ischeck==1){
            mycheckbox.setChecked(true);
            myspinner.setSelection(sharedPreferences.getInt("item",0));
            // If no ID was saved, the field shows this default text as real content, not as a
            // hint.
            myedittext.setText(sharedPreferences.getString("playerid","请输入玩家ID"));
        }
        else {
            mycheckbox.setChecked(false);
            myspinner.setSelection(0);
            myedittext.setText("");
        }

        //给button设置监听事件
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //获取spinner里用户选择的值
                String servername = myspinner.getSelectedItem().toString();
                //获取edittext里的值
                String playerid = myedittext.getText().toString();
                j = myspinner.getSelectedItemPosition();

                //如果选中了复选框，则把服务器值和玩家ID名put进SharedPreferences里存储
                if (mycheckbox.isChecked()){
                    editor.putInt("ischeck",1);
                    editor.putString("playerid",playerid);
                    editor.putInt("item",myspinner.getSelectedItemPosition());
                }
                else {
                    //清除缓存1
                    editor.putInt("ischeck",0);
                    //清除缓存2
                    editor.clear();
                }
                // commit writes synchronously, so the preference state is stored before the next
                // activity starts.
                editor.commit();


                // The values travel inside a Bundle stored under "mybundle", with the server name
                // under "severname". The receiving screen must read them from that bundle, not as
                // top-level extras.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("severname",servername);
                bundle.putString("playerid",playerid);
                bundle.putInt("j",j);
                intent.putExtra("mybundle",bundle);
                intent.setClass(MainActivity.this, PlayerInfo_layout.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
    }

    private void init() {
        //初始化界面函数
        myspinner = findViewById(R.id.servername_sp);
        mybutton = findViewById(R.id.configinfo_bt);
        mycheckbox = findViewById(R.id.remenber_cb);
        myedittext = findViewById(R.id.playername_et);

    }

    //重写返回键方法，点击退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // Back finishes this screen directly instead of calling super, so the zoom transition
            // can be applied.
            finish();
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


}
