/*
 * Wraps asynchronous Bmob cloud calls for queue records. paidui saves a PlayerInfo, and
 * findangqian and findall load records newest first into an ExpandableListView. Each loaded record
 * then gets a server-time check in getnewworktime. A record older than ten minutes is removed
 * through findobject, which finds every row with the same suijishu and passes each object id to
 * canclepaidui. The class holds no fields, so the fresh instances from getmybmob are
 * interchangeable.
 */
package com.example.lol.Tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetServerTimeListener;
import cn.bmob.v3.listener.SaveListener;

import com.example.lol.Adapter.MyExpandableListAdapter;
import com.example.lol.Bean.PlayerInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyBmob {
	public static MyBmob getmybmob(){
		return new MyBmob();
	}
	/**
	 * Parameter names do not match the fields they fill: duanwei goes to tier and dengji to rank.
	 * Changliang.suijishu must be set first, or the record is saved with a null suijishu, which
	 * the expiry cleanup later queries on.
	 */
	public void paidui(final Context context, String beizhu, String touxiang, String yonghuid, String level, String good, String zhandouli, String duanwei, String dengji, String daqu) {
		PlayerInfo info=new PlayerInfo();
		info.setZhandouli(zhandouli);
		info.setGood(good);
		info.setLevel(level);
		info.setYonghuID(yonghuid);
		info.setPortrait(touxiang);
		info.setBeizhu(beizhu);
		info.setRank(dengji);
		info.setTier(duanwei);
		info.setDaqu(daqu);
		info.setSuijishu(Changliang.getSuijishu());
		// The save returns at once; success is silent and only failure reaches the user.
		info.save(context, new SaveListener() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(context,"排队失败,请检查您的网络",Toast.LENGTH_LONG).show();
			}

		});
	}
	public void findangqian(final Context context, final ExpandableListView mylistview, final ProgressDialog mydialog, String daqu){
		BmobQuery<PlayerInfo> query = new BmobQuery<PlayerInfo>();
		query.addWhereEqualTo("daqu", daqu);
		// The leading minus sorts by createdAt descending, so the newest record comes first.
		query.order("-createdAt");
		query.findObjects(context, new FindListener<PlayerInfo>() {
			@Override
			public void onSuccess(List<PlayerInfo> object) {
				// The dialog is dismissed once the rows come back, however many. Each row then gets
				// its own server-time expiry check.
				mydialog.dismiss();
				// Each row starts its own server-time request, so n rows mean n requests.
				// Deletions they trigger do not touch the adapter built below, so expired rows
				// stay visible until the next query.
				for (int i=0;i<object.size();i++){
					getnewworktime(context,object.get(i).getCreatedAt(),object.get(i));
				}
				MyExpandableListAdapter daquAdapter=new MyExpandableListAdapter(context,object);
				daquAdapter.notifyDataSetChanged();
				daquAdapter.notifyDataSetInvalidated();
				mylistview.setAdapter(daquAdapter);
			}

			@Override
			public void onError(int code, String msg) {
				mydialog.dismiss();
				Toast.makeText(context,"查询失败,请检查您的网络",Toast.LENGTH_LONG).show();
			}
		});
	}
	public void findall(final Context context, final ExpandableListView mylistview, final ProgressDialog mydialog){
		BmobQuery<PlayerInfo> query = new BmobQuery<PlayerInfo>();
		// No daqu filter here: every record is loaded, newest first.
		query.order("-createdAt");
		query.findObjects(context, new FindListener<PlayerInfo>() {
			@Override
			public void onSuccess(List<PlayerInfo> object) {
				mydialog.dismiss();
				for (int i=0;i<object.size();i++){
					getnewworktime(context,object.get(i).getCreatedAt(),object.get(i));
				}
				MyExpandableListAdapter daquAdapter=new MyExpandableListAdapter(context,object);
				daquAdapter.notifyDataSetChanged();
				daquAdapter.notifyDataSetInvalidated();
				mylistview.setAdapter(daquAdapter);
			}

			@Override
			public void onError(int code, String msg) {
				mydialog.dismiss();
				Toast.makeText(context,"查询失败,请检查您的网络",Toast.LENGTH_LONG).show();
			}
		});
	}


	public void findobject(String suiji, final Context context){
		BmobQuery<PlayerInfo> query = new BmobQuery<PlayerInfo>();
		query.addWhereEqualTo("suijishu", suiji);
		query.findObjects(context, new FindListener<PlayerInfo>() {
			@Override
			public void onSuccess(List<PlayerInfo> object) {
				// Every row sharing this suijishu is deleted, not only the record that expired.
				for (PlayerInfo info : object) {
					Log.d("ssss","时间"+info.getCreatedAt());
					canclepaidui(context,info.getObjectId());
				}
			}

			@Override
			public void onError(int code, String msg) {
				Log.i("bmob", "查询失败");
			}
		});
	}
	public void canclepaidui(Context context, String objectId) {
		// A bare object carrying only the id is enough for the delete request.
		PlayerInfo info = new PlayerInfo();
		info.setObjectId(objectId);
		info.delete(context, new DeleteListener() {
			@Override
			public void onSuccess() {
				Log.i("bmob", "删除成功");
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.i("bmob", "删除失败：" + msg);
			}
		});
	}

	//与服务器时间比较,排队超过10分钟的记录会被删除
	public void getnewworktime(final Context context, final String createdAt, final PlayerInfo mypaidui){
		Bmob.getServerTime(context, new GetServerTimeListener() {
			@Override
			public void onSuccess(long time) {
				//服务器返回的是秒,转成毫秒后再格式化
				SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Formatting and parsing with the same pattern puts both times in the default time
				// zone at whole-second precision.
				String networkdate=formatter.format(new Date(time*1000));
				try {
					long networktime=formatter.parse(networkdate).getTime();
					long createdtime=formatter.parse(createdAt).getTime();
					Log.d("bmob","网络时间为"+networktime+"s");
					Log.d("bmob","创建时间为"+createdtime+"s");
					// The threshold is 600000 ms. For example, created 12:00:00 with server time
					// 12:10:01 gives 601000, so the record is deleted; exactly ten minutes is not
					// deleted.
					if (networktime-createdtime>10*60*1000){
						Log.d("bmob","超过了5分钟咯额");
						findobject(mypaidui.getSuijishu(),context);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Log.i("bmob","当前服务器时间为:"+networkdate+"创建时间为"+createdAt);
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.i("bmob", "获取服务器时间失败:"+ msg);
			}
		});
	}
}
