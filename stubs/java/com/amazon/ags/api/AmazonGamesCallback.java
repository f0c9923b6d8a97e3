package com.amazon.ags.api;

// Stand-in for the GameCircle games client (see README).
public interface AmazonGamesCallback {
	void onServiceNotReady(AmazonGamesStatus status);

	void onServiceReady();
}
