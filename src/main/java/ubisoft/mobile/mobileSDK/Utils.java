package ubisoft.mobile.mobileSDK;

import android.app.Activity;

public class Utils {
	private static Activity gameActivity;

	// The game hands in its Activity when it starts.
	public static void SetGameActivity(Activity activity) {
		gameActivity = activity;
	}

	public static Activity GetGameActivity() {
		return gameActivity;
	}
}
