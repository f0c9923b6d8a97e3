/*
 * Tests MsdkGamesCallback's bridge to the GameCircle client, with ShadowMsdkGamesCallback
 * recording every native event as "reqId:result". setUp clears the shared event list, sets a game
 * Activity in Utils, runs init with request id 3 and then idles the main looper, so the posted
 * onServiceReady arrives before each test.
 */
package ubisoft.mobile.mobileSDK.social;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ubisoft.mobile.mobileSDK.Utils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMsdkGamesCallback.class)
public class MsdkGamesCallbackTest {
	@Before
	public void setUp() {
		ShadowMsdkGamesCallback.events.clear();
		Utils.SetGameActivity(Robolectric.buildActivity(Activity.class).setup().get());
		// Request id 3 becomes the prefix of every recorded event.
		MsdkGamesCallback.init((byte) 3);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void initEndsInServiceReadyForItsRequest() {
		// onServiceReady is expected to send result 6.
		assertEquals(List.of("3:6"), ShadowMsdkGamesCallback.events);
	}

	@Test
	public void notReadyStatusesMapToNativeResults() {
		for (AmazonGamesStatus status : AmazonGamesStatus.values())
			new MsdkGamesCallback().onServiceNotReady(status);
		// The expected codes follow values() order after setUp's 3:6 and are compared exactly, so
		// reordering the enum or changing a mapping breaks this test.
		assertEquals(List.of("3:6", "3:1", "3:0", "3:5", "3:8", "3:4"), ShadowMsdkGamesCallback.events);
	}

	@Test
	public void callsHandTheirArgumentsToTheClient() {
		// args shows what reached the client; the int 1200 arrives widened to 1200L, and 50
		// arrives as 50f.
		assertEquals(List.of("top", 1200L), MsdkGamesCallback.submitScore("top", 1200).args);
		assertEquals(List.of("top", LeaderboardFilter.FRIENDS, 1, 10), MsdkGamesCallback.getScores("top", LeaderboardFilter.FRIENDS, 1, 10).args);
		assertEquals(List.of("boss", 50f), MsdkGamesCallback.updateAchievement("boss", 50f).args);
	}
}
