// Stand-in for the Bmob backend SDK (not served by any registry here, its cloud unreachable):
// an in-process table store with only the members the app calls. See README.md.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.GetServerTimeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bmob {
	/** One table per class, by its simple name, rows in insertion order. */
	private static final Map<String, List<BmobObject>> TABLES = new HashMap<>();

	/** The store lives in this process, so there is nothing to connect to. */
	public static void initialize(Context context, String appId) {
	}

	/** Answers with the stand-in's clock, in seconds. */
	public static void getServerTime(Context context, final GetServerTimeListener listener) {
		// This uses the device clock in this stub, whereas the real SDK asks Bmob's server, whose
		// time may differ from the device's.
		final long now = System.currentTimeMillis() / 1000;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(now);
			}
		});
	}

	static synchronized List<BmobObject> table(String name) {
		List<BmobObject> rows = TABLES.get(name);
		if (rows == null) {
			rows = new ArrayList<>();
			TABLES.put(name, rows);
		}
		return rows;
	}

	/** Callbacks come on the main thread after the call returns, as the network SDK's do. */
	static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
