package com.amazon.ags.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

// Stand-in for the GameCircle games client (see README).
public class AmazonGamesClient extends AmazonGames {
	// The service answers after initialize returns, on the main thread.
	public static AmazonGames initialize(Application application, final AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onServiceReady();
			}
		});
		return new AmazonGamesClient();
	}
}
