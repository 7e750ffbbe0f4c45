/*
 * Wraps a Context to register one notification channel and hand out Notification.Builders tied to
 * it, for API 26 and up. The constructor registers the channel right away, so getNotification1 can
 * be used straight after construction. Registering an id that already exists does not add a second
 * channel.
 */
package editor.space.parallelspace.dualspace.dualapps.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.RemoteViews;

import editor.space.parallelspace.dualspace.dualapps.R;

public class NotificationHelper extends ContextWrapper {

    public static final String CHANNEL_ONE_ID = "com.example.admin.myapplication.ONE";
    public static final String CHANNEL_ONE_NAME = "Channel One";
    /**
     * Fetched on first use by getManager and cached.
     */
    private NotificationManager notifManager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {

        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // Set whether or not notifications posted to this channel should display notification lights, on devices that support that feature.
        androidChannel.enableLights(true);
        // Sets the notification light color for notifications posted to this channel, if the device supports this feature.
        androidChannel.setLightColor(Color.RED);
        // Shows a badge on the launcher icon, and public visibility puts the full content on the
        // lock screen.
        androidChannel.setShowBadge(true);
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(androidChannel);
    }

    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification1(RemoteViews remoteViews,PendingIntent pendingIntent,Uri defaultSoundUri) {
        // The caller still has to call build(). Auto-cancel makes a tap dismiss the notification,
        // and the RemoteViews replace the standard layout. On API 26 and up the channel's
        // settings, not setSound, decide the sound.
        return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                .setSmallIcon( R.mipmap.ic_launcher)
                .setTicker(getString(R.string.app_name))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContent(remoteViews);
    }
}
