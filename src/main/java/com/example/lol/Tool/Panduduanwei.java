/*
 * Maps a tier name to an icon and a label on the given views; the top two tiers show no dengji
 * suffix.
 */
package com.example.lol.Tool;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.lol.R;

public class Panduduanwei {
	public static void duanwei(String duan,String dengji,ImageView img,TextView text){
		// duan must be non-null; the literal text "null" is treated the same as no tier.
		if (duan.equals("无评级")|| duan.equals("null")){
			img.setImageResource(R.drawable.wuduanwei);
			text.setText("无评级");

		}else {
			// A value matching none of the names below leaves both views showing whatever they
			// showed before.
			if ( duan.equals("黄铜")){
				img.setImageResource(R.drawable.qintong);
				text.setText("英勇黄铜  "+dengji);

			}else if(duan.equals("白银")){
				img.setImageResource(R.drawable.baiyin);
				text.setText("不屈白银  "+dengji);
			}else if(duan.equals("黄金")){
				img.setImageResource(R.drawable.huangjin);
				text.setText("荣耀黄金  "+dengji);
			}else if(duan.equals("铂金")){
				img.setImageResource(R.drawable.baijin);
				text.setText("华贵铂金  "+dengji);
			}else if(duan.equals("钻石")){
				img.setImageResource(R.drawable.zuanshi);
				text.setText("璀璨钻石  "+dengji);
			}else if(duan.equals("超凡大师")){
				img.setImageResource(R.drawable.dashi);
				text.setText("超凡大师");
			}else if(duan.equals("最强王者")){
				img.setImageResource(R.drawable.wangzhe);
				text.setText("最强王者");
			}
		}
	}

}
