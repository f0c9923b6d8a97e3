/*
 * Stores the listener in a static field and starts registering the package name with the order
 * server; a later call replaces the stored listener.
 */
package com.ck.android.app;

import android.content.Context;

public class InitHelper {
	static InitListener mlistener;

	//向订单服务器注册应用，结果经 PayHelper.MainSDKHandler 回调 80001 或 80002
	public static void init(Context context, InitListener listener) {
		mlistener = listener;
		NetworkManager.register(context.getPackageName(), PayHelper.MainSDKHandler);
	}
}
