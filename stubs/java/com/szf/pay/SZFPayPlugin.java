package com.szf.pay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Shenzhoufu card-pay plugin, a billing SDK that can't be had here. It answers
 * unpaid (90002) unless a test's own call sets another answer.
 */
public class SZFPayPlugin {
	private static int answer = 90002;

	public static void setAnswer(int answer) {
		SZFPayPlugin.answer = answer;
	}

	public static void pay(Activity activity, String orderId, String name, String money, Handler result) {
		result.sendEmptyMessage(answer);
	}
}
