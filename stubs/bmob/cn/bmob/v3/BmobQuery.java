// Stand-in for the Bmob backend SDK's query: field equality and ordering over the in-process
// table store of Bmob. See README.md.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
	private final Map<String, Object> equalTo = new LinkedHashMap<>();
	private String order;

	public void addWhereEqualTo(String key, Object value) {
		equalTo.put(key, value);
	}

	/** A field name, descending when it starts with '-'. */
	public void order(String order) {
		this.order = order;
	}

	@SuppressWarnings("unchecked")
	public void findObjects(Context context, final FindListener<T> listener) {
		// The table is the class the listener is declared for, as in new FindListener<PlayerInfo>()
		Class<?> type = (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		final List<T> result = new ArrayList<>();
		synchronized (Bmob.class) {
			for (BmobObject row : Bmob.table(type.getSimpleName())) {
				boolean matches = true;
				for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
					Object value = field(row, condition.getKey());
					matches &= value == null ? condition.getValue() == null : value.equals(condition.getValue());
				}
				if (matches) {
					result.add((T) row);
				}
			}
		}
		// In this stub, sorting is in memory on one key. A comma-separated key list, which the
		// real SDK accepts, is read here as a single field name that matches no field.
		if (order != null) {
			final boolean descending = order.startsWith("-");
			final String key = descending ? order.substring(1) : order;
			if (descending) {
				Collections.reverse(result); // the newest of equal keys first
			}
			Collections.sort(result, new Comparator<T>() {
				@Override
				public int compare(T a, T b) {
					Comparable<Object> x = (Comparable<Object>) field(a, key);
					Object y = field(b, key);
					int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
					return descending ? -c : c;
				}
			});
		}
		Bmob.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(result);
			}
		});
	}

	private static Object field(Object row, String name) {
		for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(row);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}
}
