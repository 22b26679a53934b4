// Stand-in for the Bmob backend SDK's row class: saves into and deletes from the in-process
// table store of Bmob. See README.md.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

public class BmobObject {
	private String objectId;
	private String createdAt;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	/** Inserts this row with a new objectId; inserts send no real-time event. */
	public void save(Context context, final SaveListener listener) {
		// In this stub the objectId comes from a random UUID and createdAt from the local clock;
		// the real SDK gets both from the server's reply.
		objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		synchronized (Bmob.class) {
			Bmob.table(getClass().getSimpleName()).add(this);
		}
		Bmob.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess();
			}
		});
	}

	/** Deletes the row with this objectId and tells the table's delete subscribers. */
	public void delete(Context context, final DeleteListener listener) {
		String tableName = getClass().getSimpleName();
		boolean found = false;
		synchronized (Bmob.class) {
			for (Iterator<BmobObject> rows = Bmob.table(tableName).iterator(); rows.hasNext() && !found; ) {
				found = rows.next().objectId.equals(objectId);
				if (found) {
					rows.remove();
				}
			}
		}
		final boolean deleted = found;
		Bmob.post(new Runnable() {
			@Override
			public void run() {
				if (deleted) {
					listener.onSuccess();
				} else {
					listener.onFailure(101, "object not found for " + objectId);
				}
			}
		});
		if (deleted) {
			try {
				BmobRealTimeData.publish(tableName, "delete", new JSONObject().put("objectId", objectId));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
