/*
 * Verifies a SHA1withRSA signature against a Base64-encoded X.509 public key.
 */
package com.ck.android.app.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class Rsa {
	//sign 是否为 content 在该公钥下的 SHA1withRSA 签名
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			byte[] key = Base64.decode(publicKey, Base64.DEFAULT);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
			signature.update(content.getBytes("UTF-8"));
			// The content is hashed as UTF-8 and has to match the signed bytes exactly, so one
			// added space fails the check. Any exception, such as a bad key, bad Base64 or null
			// input, yields false instead of an error.
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
