// Stand-in for the Bmob backend SDK's real-time data: subscriptions, and their withdrawal, to a
// table's updates and deletes in the in-process table store of Bmob. See README.md.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.ValueEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BmobRealTimeData {
	/** Every subscription as {instance, action, table}. */
	private static final List<Object[]> SUBSCRIPTIONS = new ArrayList<>();
	private ValueEventListener listener;

	public void start(Context context, final ValueEventListener listener) {
		this.listener = listener;
		Bmob.post(new Runnable() {
			@Override
			public void run() {
				listener.onConnectCompleted();
			}
		});
	}

	/**
	 * In this stub this is true as soon as start is called, before onConnectCompleted runs; the
	 * real SDK reports whether its socket to the server is connected.
	 */
	public boolean isConnected() {
		return listener != null;
	}

	public void subTableUpdate(String tableName) {
		subscribe("update", tableName);
	}

	public void subTableDelete(String tableName) {
		subscribe("delete", tableName);
	}

	public void unsubTableUpdate(String tableName) {
		unsubscribe("update", tableName);
	}

	public void unsubTableDelete(String tableName) {
		unsubscribe("delete", tableName);
	}

	private void unsubscribe(String action, String tableName) {
		synchronized (SUBSCRIPTIONS) {
			for (Iterator<Object[]> subscriptions = SUBSCRIPTIONS.iterator(); subscriptions.hasNext(); ) {
				Object[] subscription = subscriptions.next();
				if (subscription[0] == this && subscription[1].equals(action) && subscription[2].equals(tableName)) {
					subscriptions.remove();
				}
			}
		}
	}

	private void subscribe(String action, String tableName) {
		synchronized (SUBSCRIPTIONS) {
			SUBSCRIPTIONS.add(new Object[]{this, action, tableName});
		}
	}

	/** Sends {action, tableName, data} to every subscriber of that action on that table. */
	static void publish(String tableName, String action, JSONObject data) throws JSONException {
		final JSONObject event = new JSONObject().put("action", action).put("tableName", tableName).put("data", data);
		synchronized (SUBSCRIPTIONS) {
			for (Object[] subscription : SUBSCRIPTIONS) {
				if (subscription[1].equals(action) && subscription[2].equals(tableName)) {
					final ValueEventListener listener = ((BmobRealTimeData) subscription[0]).listener;
					Bmob.post(new Runnable() {
						@Override
						public void run() {
							listener.onDataChange(event);
						}
					});
				}
			}
		}
	}
}
