package com.alipay.android.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client app, a billing service that can't be had here. It checks and signs
 * nothing: it answers unpaid (the user cancelled) unless a test's own call sets another answer.
 */
public class AlipayClient {
	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
	private static String answer = UNPAID;

	public static void setAnswer(String answer) {
		AlipayClient.answer = answer;
	}

	public static String pay(Activity activity, String orderInfo) {
		return answer;
	}
}
