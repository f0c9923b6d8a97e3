/*
 * Tells whether the Alipay client package is installed by asking PackageManager for it.
 */
package com.ck.android.app.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

public class MobileSecurePayHelper {
	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	//是否已安装支付宝客户端
	public boolean detectMobile_sp() {
		try {
			// An unknown package throws NameNotFoundException, which is the "not installed"
			// answer; flags 0 requests no extra package data.
			mContext.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
