/*
 * Checks WelComeActivity with a splash list fetched from the server. The grid shows three rows
 * with their names, Back asks FinishActivity for a result, and only RESULT_OK finishes the screen.
 */
package editor.space.parallelspace.dualspace.dualapps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import editor.space.parallelspace.dualspace.dualapps.R;
import editor.space.parallelspace.dualspace.dualapps.TestApp;
import editor.space.parallelspace.dualspace.dualapps.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void showsTheSplashListAndAsksBeforeExit() throws Exception {
        // Put into Common by hand, since TestApp.start left the list empty.
        Common.splashAppList = TestApp.fetch(false).rows;
        // Network up with a sticky broadcast before the screen is built, so the grid is already
        // filled when setup returns.
        TestApp.network(true, true);

        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();

        RecyclerView grid = welcome.findViewById(R.id.rvWelcomeApplist);
        assertEquals(3, grid.getAdapter().getItemCount());
        // After setup the grid has laid out its rows, so child 0 is the first app.
        TextView firstName = grid.getChildAt(0).findViewById(R.id.txt_explore_app_name);
        assertEquals("Blue Notes", firstName.getText().toString());

        welcome.onBackPressed();
        ShadowActivity.IntentForResult ask = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(FinishActivity.class.getName(), ask.intent.getComponent().getClassName());
        // The same screen gets CANCELED first and OK second, showing that only OK finishes it.
        shadowOf(welcome).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertFalse(welcome.isFinishing());
        shadowOf(welcome).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertTrue(welcome.isFinishing());
    }
}
