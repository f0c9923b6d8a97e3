/*
 * Callbacks for the outcome of InitHelper.init's registration with the order server.
 */
package com.ck.android.app;

public interface InitListener {
	void InitSuccess();

	void InitFail();
}
