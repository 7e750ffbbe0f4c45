/*
 * Gives the tests a repeatable world. start resets process state and points both list requests at
 * the local server. network sets the shadow ConnectivityManager and broadcasts the change. fetch
 * drives AppListJSONParser through the Answer listener, and waitFor pumps the main looper
 * meanwhile. start leaves preferences alone, so a test can cache an answer, call start again and
 * read that cache as a fresh process would.
 */
package editor.space.parallelspace.dualspace.dualapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import backend.Backend;
import editor.space.parallelspace.dualspace.dualapps.model.FinishList;
import editor.space.parallelspace.dualspace.dualapps.util.AppListJSONParser;
import editor.space.parallelspace.dualspace.dualapps.util.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part for the tests: the stub backend, the network, and a fresh process's state.
 */
public final class TestApp {

    /**
     * Null until the first start; one server then serves every later call.
     */
    private static String backendUrl;

    /**
     * Starts the stub backend once, points api_splash and api_exit at it, and clears Common, as in
     * a new process. Answers to requests that an earlier test left open are taken in first.
     */
    public static void start() throws IOException, InterruptedException {
        // Gives threads left open by an earlier test time to answer, and runs their posted
        // callbacks now. This happens before Common is cleared, so a late answer cannot refill the
        // fresh lists.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        if (backendUrl == null) {
            // Port 0 lets the system pick a free port; baseUrl reads the chosen one back.
            backendUrl = Backend.baseUrl(Backend.start(0));
        }
        // Both list requests go to the local server under these paths; clearing app_id undoes a
        // value an earlier test may have set.
        System.setProperty("securekeys.api_splash", backendUrl + "/splash");
        System.setProperty("securekeys.api_exit", backendUrl + "/exit");
        System.clearProperty("securekeys.app_id");
        Common.privacyPolicy = "";
        Common.accountLink = "";
        Common.isApproved = false;
        // New list objects rather than clear(), so a list still held by an earlier screen or test
        // keeps its rows.
        Common.splashAppList = new ArrayList<>();
        Common.exitAppList = new ArrayList<>();
    }

    /** Brings the network up or takes it away, then sends the connectivity broadcast. */
    public static void network(boolean connected, boolean sticky) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what Common.CheckNet reads as offline. The connected case is an
        // available Wi-Fi network with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A sticky broadcast also reaches receivers registered later, such as in a screen's
        // onResume. A plain one reaches only current receivers, which lets a test bring the
        // network back under a screen that is already open.
        if (sticky) {
            app.sendStickyBroadcast(change);
        } else {
            app.sendBroadcast(change);
        }
    }

    /** Runs the main looper until done holds, waiting for answers from other threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten seconds of wall time. The condition is checked before each wait, so one that already
        // holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test with "timed out" instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A context that takes an app list answer, as the screens do. */
    public static final class Answer extends ContextWrapper implements AppListJSONParser.AppListListener {
        /**
         * Stays null until the answer comes, and the listener may also be given null. Wait on
         * received, not on rows.
         */
        public ArrayList<FinishList> rows;
        public boolean received;

        Answer() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void OnAppListReceived(ArrayList<FinishList> list, boolean isExit) {
            rows = list;
            received = true;
        }
    }

    /** Requests the splash or exit list as the screens do and waits for the answer. */
    public static Answer fetch(boolean isExit) throws InterruptedException {
        Answer answer = new Answer();
        new AppListJSONParser().SelectAllApps(answer, isExit);
        // received is set only by the listener callback, so the wait ends once the parser has
        // answered, whatever it answered.
        waitFor(() -> answer.received);
        return answer;
    }
}
