/*
 * Builds the quoted key=value order string that the Alipay client takes, and signs strings with
 * the merchant's RSA private key. Both read NetworkManager.conf, so both depend on
 * ck_pay.properties having loaded when NetworkManager's class was initialised.
 */
package com.ck.android.app;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class AliPayUtil {
	//支付宝客户端所需的订单信息，out_trade_no 之后紧接 subject
	public static String getOrderInfo(String orderId, ProductInfo info) {
		// Values are placed between double quotes as they stand; only notify_url is URL-encoded,
		// with the platform's default charset.
		return "partner=\"" + NetworkManager.conf.getProperty("partner") + "\"&seller=\"" + NetworkManager.conf.getProperty("seller")
				+ "\"&out_trade_no=\"" + orderId + "\"&subject=\"" + info.getName() + "\"&body=\"" + info.getDesc()
				+ "\"&total_fee=\"" + info.getMoney() + "\"&notify_url=\"" + URLEncoder.encode(NetworkManager.conf.getProperty("notify_url")) + "\"";
	}

	//以商户私钥做 SHA1withRSA 签名，返回 Base64
	public static String sign(String content) {
		try {
			// The key is Base64 PKCS#8 DER. A bad or unreadable key is printed and yields null, so
			// callers have to handle a null signature.
			byte[] key = Base64.decode(NetworkManager.conf.getProperty("private_key"), Base64.DEFAULT);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
