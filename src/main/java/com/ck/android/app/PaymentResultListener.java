/*
 * Reports a payment's outcome; PaymentSuccess receives the product name, a channel code and the
 * price.
 */
package com.ck.android.app;

public interface PaymentResultListener {
	void PaymentSuccess(String product, int channel, String price);

	void PaymentFail();

	void PaymentCancel();
}
