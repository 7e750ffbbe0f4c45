/*
 * Process-wide static state: the approval flag and links taken from the splash answer, the splash
 * and exit app lists the screens read, and helpers over the default shared preferences. The fields
 * are public and unsynchronized, so any class may replace them, and the tests reset them to these
 * initial values to act like a new process.
 */
package editor.space.parallelspace.dualspace.dualapps.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import editor.space.parallelspace.dualspace.dualapps.model.FinishList;

import java.util.ArrayList;

/**
 * Values shared by the screens: the splash answer's app_data, the two app lists, and the app's
 * preferences.
 */
public class Common {

    public static String privacyPolicy = "";
    public static String accountLink = "";
    public static boolean isApproved = false;
    /**
     * Empty until filled; WelComeActivity builds no grid adapter while it is empty.
     */
    public static ArrayList<FinishList> splashAppList = new ArrayList<>();
    public static ArrayList<FinishList> exitAppList = new ArrayList<>();

    /**
     * True when the active network is connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network, meaning no network at all, counts as offline instead of failing.
        return info != null && info.isConnected();
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read in the same process right after
        // already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getPrefString(Context context, String key) {
        // Callers cannot tell a stored empty string from a missing key.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
