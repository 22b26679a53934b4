// Stand-in for the Bmob backend SDK's callback; it comes on the main thread. See README.md.
package cn.bmob.v3.listener;

public abstract class GetServerTimeListener {
	public abstract void onSuccess(long time);

	public abstract void onFailure(int code, String msg);
}
