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
import java.util.List;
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
		objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		List<BmobObject> rows = Bmob.table(getClass().getSimpleName());
		synchronized (Bmob.class) {
			rows.add(this);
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
			List<BmobObject> rows = Bmob.table(tableName);
			for (int i = 0; i < rows.size() && !found; i++) {
				if (rows.get(i).objectId.equals(objectId)) {
					rows.remove(i);
					found = true;
				}
			}
		}
		if (!found) {
			Bmob.post(new Runnable() {
				@Override
				public void run() {
					listener.onFailure(101, "object not found for " + objectId);
				}
			});
			return;
		}
		Bmob.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess();
			}
		});
		try {
			BmobRealTimeData.publish(tableName, "delete", new JSONObject().put("objectId", objectId));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
