/*
 * Shows the shared splash app list as a three-column grid and keeps a connectivity receiver
 * registered only while the screen is resumed. onCreate only prepares the grid; the rows appear
 * once setNetworkdetail runs. Back never closes the screen directly: it waits for the result from
 * FinishActivity, matched by request code.
 */
package editor.space.parallelspace.dualspace.dualapps.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import editor.space.parallelspace.dualspace.dualapps.R;
import editor.space.parallelspace.dualspace.dualapps.adapter.FinishListAdapter;
import editor.space.parallelspace.dualspace.dualapps.util.Common;
import editor.space.parallelspace.dualspace.dualapps.util.NetworkReceiver;

/**
 * Screen after the splash: the splash app list in a grid. Back asks on FinishActivity whether to
 * exit; its RESULT_OK closes the app, RESULT_CANCELED stays here.
 */
public class WelComeActivity extends AppCompatActivity {

    /**
     * Ties the FinishActivity result back to onBackPressed; onActivityResult ignores any other
     * request code.
     */
    private static final int REQUEST_EXIT = 1;
    private RecyclerView rvWelcomeApplist;
    private NetworkReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        rvWelcomeApplist = findViewById(R.id.rvWelcomeApplist);
        // The grid's size does not depend on its rows, so RecyclerView can skip a full relayout
        // when the adapter changes.
        rvWelcomeApplist.setHasFixedSize(true);
        // Three columns per row, like the exit screen.
        rvWelcomeApplist.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Nothing in this class calls it. An empty list leaves the grid as it was, with no adapter or
     * the earlier one. A non-empty list always gets a new adapter over the same shared list.
     */
    public void setNetworkdetail() {
        if (Common.splashAppList.size() > 0) {
            rvWelcomeApplist.setAdapter(new FinishListAdapter(this, Common.splashAppList));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, paired with the unregister in onPause, so the one removed
        // is always the one registered here.
        mNetworkBroadcastReceiver = new NetworkReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes this screen by itself; the choice is left to
        // FinishActivity's result.
        startActivityForResult(new Intent(this, FinishActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED, or a result for another request, keeps this screen open.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
