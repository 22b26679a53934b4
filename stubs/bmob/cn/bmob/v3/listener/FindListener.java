// Stand-in for the Bmob backend SDK's callback; it comes on the main thread. See README.md.
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
	public abstract void onSuccess(List<T> object);

	public abstract void onError(int code, String msg);
}
