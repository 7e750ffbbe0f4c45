/*
 * Checks one grid row that FinishListAdapter builds on the welcome screen: its name, a rating text
 * and an icon drawable. A tap opens the row's Play link, or shows a toast when no activity can
 * take the link.
 */
package editor.space.parallelspace.dualspace.dualapps.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import editor.space.parallelspace.dualspace.dualapps.R;
import editor.space.parallelspace.dualspace.dualapps.TestApp;
import editor.space.parallelspace.dualspace.dualapps.activities.WelComeActivity;
import editor.space.parallelspace.dualspace.dualapps.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinishListAdapterTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void rowShowsItsAppAndViewsItsLink() throws Exception {
        Common.splashAppList = TestApp.fetch(false).rows;
        TestApp.network(true, true);
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        RecyclerView grid = welcome.findViewById(R.id.rvWelcomeApplist);
        // Child 1 is the second app of the splash list.
        View row = grid.getChildAt(1);

        assertEquals("Orange Timer", ((TextView) row.findViewById(R.id.txt_explore_app_name)).getText().toString());
        // The rating text is parsed as a number and checked against 4.65 ± 0.351, so any value
        // from about 4.3 to 5.0 passes.
        float rate = Float.parseFloat(((TextView) row.findViewById(R.id.textrate)).getText().toString());
        assertEquals(4.65f, rate, 0.351f);
        // Only requires that some drawable is set on the icon view.
        assertNotNull(((ImageView) row.findViewById(R.id.img_explore_app_icon)).getDrawable());

        row.performClick();
        Intent view = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.orange.timer", view.getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // on a device without a store app. The adapter then shows the toast and nothing is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.performClick();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
