/*
 * Fetches a URL on a new thread for each call and posts the body, decoded as UTF-8, to the
 * caller's handler, whose looper decides the thread the reply is handled on.
 */
package com.example.lol.Tool;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//网络请求:GET请求在子线程完成,结果通过handler发回主线程
public class NetWork {
	/**
	 * Sends the body as msg.obj with msg.what set to what. On failure nothing is sent, since the
	 * handler takes every message as a reply.
	 */
	public static void doGet(final String url, final Handler handler, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//大区名是中文,按UTF-8编码成%XX
					StringBuilder encoded = new StringBuilder();
					for (byte b : url.getBytes("UTF-8")) {
						// Java bytes are signed, so every byte of a non-ASCII character is
						// negative and falls under b <= 0x20, as do control bytes, space and DEL;
						// the rest of ASCII passes unchanged. For example, "电" becomes "%E7%94%B5"
						// and a space becomes "%20".
						encoded.append(b <= 0x20 || b == 0x7f ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(encoded.toString()).openConnection();
					// For a 4xx or 5xx status this throws IOException, so HTTP errors also send no
					// message.
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1; ) {
						body.write(buffer, 0, n);
					}
					in.close();
					handler.obtainMessage(what, body.toString("UTF-8")).sendToTarget();
				} catch (IOException e) {
					Log.e("NetWork", "请求失败:" + url, e);
				}
			}
		}).start();
	}
}
