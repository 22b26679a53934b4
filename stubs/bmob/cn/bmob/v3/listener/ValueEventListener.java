// Stand-in for the Bmob backend SDK's callback; it comes on the main thread. See README.md.
package cn.bmob.v3.listener;

import org.json.JSONObject;

public abstract class ValueEventListener {
	public abstract void onConnectCompleted();

	public abstract void onDataChange(JSONObject data);
}
