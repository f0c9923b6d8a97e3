/*
 * Checks that LocalPnReceiver turns a broadcast's msdk_pn_* extras into a posted notification,
 * falling back to defaults when the extras are missing, and that tapping it opens an Activity
 * whether or not Utils holds a running game Activity. posted() sets the running Activity, sends
 * the broadcast, drains the main looper and reads the notification back by id. It also asserts
 * auto-cancel and the tap target's class for every case.
 */
package ubisoft.mobile.mobileSDK.localPN;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ubisoft.mobile.mobileSDK.Utils;

@RunWith(RobolectricTestRunner.class)
public class LocalPnReceiverTest {
	final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	Notification posted(Intent broadcast, int id, Activity running) {
		Utils.SetGameActivity(running);
		// setClass addresses LocalPnReceiver directly. The id passed in has to match the one the
		// receiver posts under, or getNotification returns null and the flags check throws.
		game.sendBroadcast(broadcast.setClass(game, LocalPnReceiver.class));
		shadowOf(getMainLooper()).idle();
		Notification notification = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(id);
		// Masks out the other flags so that only FLAG_AUTO_CANCEL is compared.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		// Every test expects plain Activity here: the running game is one, and so is the launcher
		// that the third test registers.
		assertEquals(Activity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		return notification;
	}

	@Test
	public void postsTheNotificationTheExtrasDescribe() {
		Notification notification = posted(new Intent().putExtra("msdk_pn_title", "Raid").putExtra("msdk_pn_body", "Troops are back")
				.putExtra("msdk_pn_sound", "content://sounds/horn").putExtra("msdk_pn_id", 7), 7, game);
		assertEquals("Raid", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Troops are back", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Uri.parse("content://sounds/horn"), notification.sound);
	}

	@Test
	public void withoutExtrasPostsTheDefaultsUnderIdZero() {
		Notification notification = posted(new Intent(), 0, game);
		// Without extras, the expected values are the title "Ubisoft", an empty text, the system's
		// default notification sound and id 0.
		assertEquals("Ubisoft", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
	}

	@Test
	public void whenTheGameIsNotRunningOpensItsLauncherActivity() throws Exception {
		// With null passed as the running Activity below, the tap target can come only from this
		// MAIN/LAUNCHER registration.
		ComponentName launcher = new ComponentName(game, Activity.class);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		// posted() holds this test's asserts.
		posted(new Intent(), 0, null);
	}
}
