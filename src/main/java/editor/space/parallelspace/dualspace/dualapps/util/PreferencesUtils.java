/*
 * Lazily created singleton over the default SharedPreferences. getInstance is synchronized, so
 * concurrent first calls still create only one instance.
 */
package editor.space.parallelspace.dualspace.dualapps.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One instance over the app's preferences, the same ones that Common reads and writes.
 */
public class PreferencesUtils {

    private static PreferencesUtils instance;
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        // Keeps the application context's preferences, so the singleton does not hold on to an
        // activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized PreferencesUtils getInstance(Context context) {
        // Only the first call's context is used; later calls ignore their argument.
        if (instance == null) {
            instance = new PreferencesUtils(context);
        }
        return instance;
    }
}
