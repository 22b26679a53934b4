/*
 * Runs as a started service so that, when the user removes the app's task, the rows queued under
 * Changliang.getSuijishu() are withdrawn through MyBmob.findobject before the service stops
 * itself.
 */
package com.example.lol.MyService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.example.lol.Tool.Changliang;
import com.example.lol.Tool.MyBmob;

//后台服务:用户划掉应用时,撤回正在排队的记录
public class Myservice extends Service {

	public static void startservice(Context context) {
		context.startService(new Intent(context, Myservice.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		if (Changliang.getSuijishu() != null) {
			MyBmob.getmybmob().findobject(Changliang.getSuijishu(), this);
		}
		stopSelf();
	}
}
