/*
 * Runs the Alipay client's pay call on its own thread and delivers the raw result string to a
 * Handler.
 */
package com.ck.android.app.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.android.app.AlipayClient;

public class MobileSecurePayer {
	//在后台线程把订单交给支付宝客户端，其应答以 what 发给 callback
	public void pay(final String orderInfo, final Handler callback, final int what, final Activity activity) {
		new Thread() {
			public void run() {
				// The result string becomes the message's obj, under the what code the caller
				// chose.
				callback.sendMessage(callback.obtainMessage(what, AlipayClient.pay(activity, orderInfo)));
			}
		}.start();
	}
}
