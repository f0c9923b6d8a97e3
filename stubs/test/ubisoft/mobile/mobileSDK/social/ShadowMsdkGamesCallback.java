package ubisoft.mobile.mobileSDK.social;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library, which can't be had here: it records each
 * MsdkGameCircleEvent(reqId, result) that native code would receive, as "reqId:result".
 */
@Implements(MsdkGamesCallback.class)
public class ShadowMsdkGamesCallback {
	public static final List<String> events = new ArrayList<String>();

	@Implementation
	protected void MsdkGameCircleEvent(byte reqId, int result) {
		events.add(reqId + ":" + result);
	}
}
