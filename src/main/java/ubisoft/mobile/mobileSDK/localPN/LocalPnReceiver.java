/*
 * Turns a received broadcast into a status-bar notification: title, body, sound and id come from
 * the intent's extras, and each missing value gets a fixed fallback. Tapping the notification
 * opens the game's Activity class when Utils supplies one; otherwise it opens the package's launch
 * intent. Posting goes through the system NotificationManager, keyed by the chosen id.
 */
package ubisoft.mobile.mobileSDK.localPN;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import ubisoft.mobile.mobileSDK.Utils;

/**
 * Builds and posts a notification from the broadcast intent's extras, using a fixed default for each field
 * that is missing.
 */
public class LocalPnReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		
		// The id stays 0 when there are no extras or no "msdk_pn_id" int, so all such
		// notifications share id 0 and each one replaces the last one shown.
		int notifId = 0;
		Bundle extras = receivedIntent.getExtras();
		if (extras != null)
		{
			String notifTitle = extras.getString("msdk_pn_title");
			if (notifTitle != null)
				notificationBuilder.setContentTitle(notifTitle);
			else
				notificationBuilder.setContentTitle("Ubisoft");
			
			// A missing body becomes an empty string rather than being left unset, so the
			// notification always has content text.
			String notifMessage = extras.getString("msdk_pn_body");
			
			if (notifMessage != null)
				notificationBuilder.setContentText(notifMessage);
			else
				notificationBuilder.setContentText("");
			
			String notifSound = extras.getString("msdk_pn_sound");
			// The string is passed to Uri.parse as given, so any URI form the sender puts in the
			// extra reaches the builder without checks.
			if (notifSound != null)
				notificationBuilder.setSound(Uri.parse(notifSound));
			else
				notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			
			// getInt falls back to 0 here as well, so an extra of another type under this key also
			// ends up as id 0.
			notifId = extras.getInt("msdk_pn_id", 0);
		}
		else
		{
			notificationBuilder.setContentTitle("Ubisoft");
			notificationBuilder.setContentText("");
			notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		// The notification is dismissed once the user taps it, so a tap both opens the game and
		// clears the entry.
		notificationBuilder.setAutoCancel(true);
		// The application's own icon is used as the small icon, so no separate notification
		// drawable is needed.
		notificationBuilder.setSmallIcon(context.getApplicationInfo().icon);
		// A broadcast can start the process before the game hands in its Activity; the launcher Activity opens then.
		Intent gameIntent = Utils.GetGameActivity() != null ? new Intent(context, Utils.GetGameActivity().getClass())
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, gameIntent, 0));
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifId, notificationBuilder.getNotification());

		// Logs the class name from the intent's component, which shows whether the game Activity
		// or the launcher Activity was chosen.
		Log.i("MobileSDKAPI", "Class of the main activity: " + gameIntent.getComponent().getClassName());
	}
}
