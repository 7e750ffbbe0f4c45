/*
 * Forwards any broadcast it receives to setNetworkdetail on the screen it was built with, when
 * that screen is a LauncherActivity, WelComeActivity or FinishActivity.
 */
package editor.space.parallelspace.dualspace.dualapps.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import editor.space.parallelspace.dualspace.dualapps.activities.FinishActivity;
import editor.space.parallelspace.dualspace.dualapps.activities.LauncherActivity;
import editor.space.parallelspace.dualspace.dualapps.activities.WelComeActivity;

public class NetworkReceiver extends WakefulBroadcastReceiver {

    Context context;

    public NetworkReceiver(Context con) {
        context = con;
    }

    /**
     * Leaves context null, so onReceive matches none of the types and does nothing.
     */
    public NetworkReceiver() {

    }

    @Override
    public void onReceive(Context receivedContext, Intent intent) {
        // The stored context decides the target, not receivedContext.
        if (context instanceof LauncherActivity) {
            ((LauncherActivity) context).setNetworkdetail();
        } else if (context instanceof WelComeActivity) {
            ((WelComeActivity) context).setNetworkdetail();
        } else if (context instanceof FinishActivity) {
            ((FinishActivity) context).setNetworkdetail();
        }
    }
}
