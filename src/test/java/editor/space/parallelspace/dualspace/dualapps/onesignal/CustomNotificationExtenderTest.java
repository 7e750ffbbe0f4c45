/*
 * Tests CustomNotificationExtender. A push whose data holds all five promo keys gets its own
 * notification on "Channel One", with a custom layout and a tap that opens the Play link. The
 * static NOTIFICATION_ID moves on by one per post and wraps from 20 back to 1. A push missing a
 * key posts nothing, and onNotificationProcessing returns true either way.
 */
package editor.space.parallelspace.dualspace.dualapps.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import editor.space.parallelspace.dualspace.dualapps.R;
import editor.space.parallelspace.dualspace.dualapps.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomNotificationExtenderTest {

    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    private CustomNotificationExtender extender;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // The static id carries over between tests, so each test starts from 1.
        CustomNotificationExtender.NOTIFICATION_ID = 1;
        // Created through Robolectric so the service has a context before pushes arrive.
        extender = Robolectric.buildService(CustomNotificationExtender.class).create().get();
    }

    /** Does OneSignal's part: hands the push's additional data to the extender. */
    private boolean push(JSONObject data) {
        // Only additionalData is filled; every other payload field keeps its default.
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        result.payload.additionalData = data;
        return extender.onNotificationProcessing(result);
    }

    private static JSONObject promo() throws Exception {
        // Built from the server address that the splash property points to, so the icon request
        // reaches the running server.
        String icon = System.getProperty("securekeys.api_splash").replace("/splash", "/icons/blue.png");
        return new JSONObject().put("play_link", "market://details?id=example.blue.notes")
                .put("app_name", "Blue Notes").put("icon_title", "New app").put("icon", icon)
                .put("message", "Try it");
    }

    @Test
    public void promoPushPostsItsOwnNotification() throws Exception {
        assertTrue(push(promo()));
        // The notification does not appear at once, so the test pumps the looper until it does.
        TestApp.waitFor(() -> shadowOf(manager).size() == 1);

        // Posted under id 1, the value set in setUp; the counter then reads 2.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Channel One", manager.getNotificationChannel(notification.getChannelId()).getName());
        assertEquals(R.layout.notification_layout, notification.contentView.getLayoutId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("market://details?id=example.blue.notes", tap.getDataString());
        assertEquals(2, CustomNotificationExtender.NOTIFICATION_ID);
    }

    @Test
    public void idsCycleBackToOneAfterTwenty() throws Exception {
        // 20 is the last id before the wrap: this post uses it, and the counter goes to 1 rather
        // than 21.
        CustomNotificationExtender.NOTIFICATION_ID = 20;
        push(promo());
        TestApp.waitFor(() -> shadowOf(manager).size() == 1);

        assertEquals(R.layout.notification_layout, shadowOf(manager).getNotification(20).contentView.getLayoutId());
        assertEquals(1, CustomNotificationExtender.NOTIFICATION_ID);
    }

    @Test
    public void pushMissingAKeyPostsNothing() throws Exception {
        JSONObject data = promo();
        data.remove("message");

        assertTrue(push(data));
        // With nothing expected there is no condition to wait for, so a fixed 200 ms pause and one
        // looper idle give any late post a chance to show.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        // No id is used up when nothing is posted.
        assertEquals(1, CustomNotificationExtender.NOTIFICATION_ID);
    }
}
