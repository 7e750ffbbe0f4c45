/*
 * Checks FinishActivity, the exit question. Online it fetches and shows the exit list, and its two
 * buttons answer RESULT_OK or RESULT_CANCELED. Offline it shows the cached exit answer, or no grid
 * if none is cached, and it rebuilds the grid when a broadcast reports the network back.
 */
package editor.space.parallelspace.dualspace.dualapps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import editor.space.parallelspace.dualspace.dualapps.R;
import editor.space.parallelspace.dualspace.dualapps.TestApp;
import editor.space.parallelspace.dualspace.dualapps.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    private static FinishActivity open() {
        // setup runs create, start, postCreate, resume and visible, so receivers registered in
        // onResume are in place before the test looks.
        return Robolectric.buildActivity(FinishActivity.class).setup().get();
    }

    @Test
    public void onlineShowsTheAnsweredExitListAndTellsExitFromNo() throws Exception {
        TestApp.network(true, true);

        FinishActivity exit = open();
        RecyclerView grid = exit.findViewById(R.id.rvFinishApplist);
        // The list arrives from another thread; the adapter is only set once waitFor has pumped
        // the looper.
        TestApp.waitFor(() -> grid.getAdapter() != null);

        assertEquals(View.VISIBLE, grid.getVisibility());
        // The server's exit answer holds two apps; the same two are kept in Common.exitAppList.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, Common.exitAppList.size());
        exit.findViewById(R.id.txt_exit).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        FinishActivity stay = open();
        stay.findViewById(R.id.txt_no).performClick();
        assertTrue(stay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stay).getResultCode());
    }

    @Test
    public void offlineShowsTheCachedListAndRefreshesWhenTheNetworkReturns() throws Exception {
        TestApp.network(false, true);
        FinishActivity empty = open();
        // No network and nothing cached leaves the grid without any adapter.
        assertNull(((RecyclerView) empty.findViewById(R.id.rvFinishApplist)).getAdapter());

        // fetch stores the exit answer in preferences, and the next screen reads that cache while
        // still offline.
        TestApp.fetch(true);
        FinishActivity exit = open();
        RecyclerView grid = exit.findViewById(R.id.rvFinishApplist);
        RecyclerView.Adapter cached = grid.getAdapter();
        assertEquals(2, cached.getItemCount());

        // Non-sticky, so only the open screen hears it. A different adapter object proves the grid
        // was filled again, not kept.
        TestApp.network(true, false);
        TestApp.waitFor(() -> grid.getAdapter() != cached);
        assertNotSame(cached, grid.getAdapter());
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
