/*
 * Network check that reports failure through a Handler message rather than by throwing.
 */
package com.ck.android.app.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import org.json.JSONObject;

public class Util {
	//无网络时向 handler 发送 80000 并返回 false
	public static boolean CheckNetworkEnable(Context context, JSONObject callBack, Handler handler) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null from getActiveNetworkInfo means there is no default network; a network that is
		// still connecting also counts as offline.
		if (info != null && info.isConnected()) {
			return true;
		}
		// callBack is carried as the message's obj.
		handler.sendMessage(handler.obtainMessage(80000, callBack));
		return false;
	}
}
