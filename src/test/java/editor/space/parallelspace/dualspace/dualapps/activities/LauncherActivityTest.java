/*
 * Tests LauncherActivity, the splash screen. It loads the splash and exit lists, from the server
 * online or from the cached splash answer offline. It applies the app_data values to Common and
 * preferences, and always moves on to WelComeActivity and finishes. The cases pin the timing of
 * that move: 2 s after a failed ad or an offline start, and at once when an ad id is stored.
 */
package editor.space.parallelspace.dualspace.dualapps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.u.securekeys.SecureEnvironment;

import editor.space.parallelspace.dualspace.dualapps.TestApp;
import editor.space.parallelspace.dualspace.dualapps.model.FinishList;
import editor.space.parallelspace.dualspace.dualapps.util.Common;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /**
     * Consumes the next started intent. The splash must also be finishing, so Back cannot return
     * to it.
     */
    private static void assertStartsWelcome(LauncherActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineSplashShowsTheApprovedAdThenWelcome() throws Exception {
        TestApp.network(true, true);

        // First start: no ad id is held yet, so the ad fails and the welcome screen follows in 2 s.
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Both lists are requested during the splash; waiting for both also keeps either answer
        // out of a later test.
        TestApp.waitFor(() -> Common.splashAppList.size() == 3 && Common.exitAppList.size() == 2);
        assertTrue(Common.isApproved);
        // Nothing has started yet, since the welcome screen waits for the 2 s delay.
        assertNull(shadowOf(first).getNextStartedActivity());
        // Runs the main looper through 2 s of simulated time, so the delayed start fires without a
        // real wait.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertStartsWelcome(first);

        // Next start: the stored ad id loads, the approved ad is shown and closed, the welcome
        // screen opens at once.
        ArrayList<FinishList> held = Common.splashAppList;
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertStartsWelcome(second);
        // Its list request answers too; waiting for it keeps that answer out of later tests.
        TestApp.waitFor(() -> Common.splashAppList != held);
    }

    @Test
    public void loadedAdThatIsNotApprovedStillOpensWelcome() throws Exception {
        // Stores an ad id under the key name SecureEnvironment gives for admob_inter, so this
        // start finds one. Common.isApproved is still false after TestApp.start.
        Common.setPrefString(context, SecureEnvironment.getString("admob_inter"), "ad-unit");
        TestApp.network(true, true);

        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // Asserted right after setup, before the lists arrive, so the move does not wait on them.
        assertStartsWelcome(splash);
        TestApp.waitFor(() -> Common.splashAppList.size() == 3 && Common.exitAppList.size() == 2);
    }

    @Test
    public void offlineSplashUsesTheCachedAnswerThenWelcome() throws Exception {
        // Caches the splash answer, then start clears Common as a new process would, so the splash
        // must rebuild everything from the cache.
        TestApp.fetch(false);
        TestApp.start();
        TestApp.network(false, true);

        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // Already filled right after setup with no waiting; the cached answer is read during the
        // start itself.
        assertEquals(3, Common.splashAppList.size());
        assertEquals("Blue Notes", Common.splashAppList.get(0).getAppName());
        assertEquals("https://example.com/privacy", Common.privacyPolicy);
        assertTrue(Common.isApproved);
        // 1900 ms and then 100 more pin the delay at exactly 2 s: nothing has started at 1.9 s,
        // and the welcome screen starts at 2.0 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertStartsWelcome(splash);
    }

    @Test
    public void cachedApprovalOtherThanOneIsNotApproved() throws Exception {
        // A cached answer with an empty list, every app_data key valued with its own name, and
        // approval "0".
        JSONObject cached = new JSONObject().put("app_list", new JSONArray());
        JSONObject appData = new JSONObject();
        for (String key : new String[]{"privacy", "account", "fb_banner", "fb_inter", "fb_native",
                "admob_inter", "admob_native", "admob_banner", "admob_video"}) {
            appData.put(SecureEnvironment.getString(key), key);
        }
        cached.put("app_data", appData.put(SecureEnvironment.getString("approve"), "0"));
        Common.setPrefString(context, "splash_json", cached.toString());
        // Starts true, so the assertion below proves the cached "0" cleared it.
        Common.isApproved = true;
        TestApp.network(false, true);

        Robolectric.buildActivity(LauncherActivity.class).setup();

        assertFalse(Common.isApproved);
        // The app_data values still reach preferences when not approved; here the value is the
        // key's own name.
        assertEquals("admob_inter", Common.getPrefString(context, SecureEnvironment.getString("admob_inter")));
        // An empty cached list gives an empty splash list, not null.
        assertEquals(new ArrayList<>(), Common.splashAppList);
    }
}
