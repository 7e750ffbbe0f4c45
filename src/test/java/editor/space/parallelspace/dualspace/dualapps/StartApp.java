/*
 * Follows the app as a user would, one activity at a time, until a screen starts nothing within
 * its time. Each screen goes through full setup. The main looper is then advanced in 100 ms steps
 * while other threads get real time to answer. Visible text and grid sizes are printed before the
 * screen is paused and stopped.
 */
package editor.space.parallelspace.dualspace.dualapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import editor.space.parallelspace.dualspace.dualapps.util.Common;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): does the host's part under Robolectric. It starts the stub
 * backend, brings the network up (or, with -Doffline=true, runs the app online once to fill its
 * cache, then starts it again as a new process with the network down), starts the launcher
 * activity and each activity the app asks for, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.start();
        TestApp.network(true, true);
        // Boolean.getBoolean reads the system property offline. The first run caches answers in
        // preferences. start clears Common but leaves preferences alone, so the second run can
        // only show what was cached.
        if (Boolean.getBoolean("offline")) {
            run();
            TestApp.start();
            TestApp.network(false, true);
            System.out.println("-- network down, app started again --");
        }
        run();
    }

    private static void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the package has no launcher activity; then only the summary line is printed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class comes from the intent's component, so each followed intent must name its
            // activity explicitly.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            Activity activity = controller.get();
            // Cleared so the loop below can tell whether this screen started another one.
            intent = null;
            // Up to 5 s of the app's time, while answers come in from the backend.
            for (int step = 0; step < 50 && intent == null; step++) {
                // The real sleep lets network threads deliver their answers. The idle then runs
                // posted callbacks and delayed tasks that fall due within 100 ms of simulated
                // time.
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // Only the first activity a screen starts is followed.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("Screen: " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            // Paused and stopped, as when covered, but kept alive if another screen follows.
            // Destroyed when nothing follows or when it finished itself.
            controller.pause().stop();
            if (intent == null || activity.isFinishing()) {
                controller.destroy();
            }
        }
        System.out.println("No new screen. Rows held: splash " + Common.splashAppList.size() + ", exit " + Common.exitAppList.size());
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped along with everything
     * under it. A grid with an adapter prints its row count, and a text view prints its text when
     * not empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println("  grid of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows:");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
