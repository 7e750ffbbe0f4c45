/*
 * Tests AppListJSONParser. A splash answer is stored under splash_json, its app_data values go to
 * Common and to preferences under the SecureEnvironment key names, and its list becomes FinishList
 * rows. An exit answer is only stored under exit_json and listed. An unknown app id gives a null
 * list and stores nothing, and one row missing any of its five keys makes the whole array parse to
 * null.
 */
package editor.space.parallelspace.dualspace.dualapps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.u.securekeys.SecureEnvironment;

import editor.space.parallelspace.dualspace.dualapps.TestApp;
import editor.space.parallelspace.dualspace.dualapps.model.FinishList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListJSONParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void splashAnswerIsCachedAppliedAndListed() throws Exception {
        TestApp.Answer answer = TestApp.fetch(false);

        assertEquals(3, answer.rows.size());
        FinishList first = answer.rows.get(0);
        assertEquals("Blue Notes", first.getAppName());
        assertEquals("market://details?id=example.blue.notes", first.getAppUrl());
        assertTrue(first.getAppImage().endsWith("/icons/blue.png"));
        // The raw answer is stored and parsed again here; its app_list still holds the three
        // entries.
        assertEquals(3, new JSONObject(Common.getPrefString(context, "splash_json")).getJSONArray("app_list").length());
        assertEquals("https://example.com/privacy", Common.privacyPolicy);
        assertEquals("https://example.com/account", Common.accountLink);
        assertTrue(Common.isApproved);
        // Preference keys are the names SecureEnvironment gives, so these reads match the parser's
        // writes only through the same lookup.
        assertEquals("stub-fb-banner", Common.getPrefString(context, SecureEnvironment.getString("fb_banner")));
        assertEquals("stub-admob-inter", Common.getPrefString(context, SecureEnvironment.getString("admob_inter")));
        assertEquals("stub-admob-video", Common.getPrefString(context, SecureEnvironment.getString("admob_video")));
        // A splash fetch leaves the exit cache untouched.
        assertEquals("", Common.getPrefString(context, "exit_json"));
    }

    @Test
    public void exitAnswerIsCachedAndListed() throws Exception {
        TestApp.Answer answer = TestApp.fetch(true);

        assertEquals(2, answer.rows.size());
        assertEquals(2, new JSONObject(Common.getPrefString(context, "exit_json")).getJSONArray("app_list").length());
        // Likewise, an exit fetch writes only its own cache key.
        assertEquals("", Common.getPrefString(context, "splash_json"));
    }

    @Test
    public void unknownAppIdGivesNull() throws Exception {
        // The server has no entry for this id and answers 404, which reaches the listener as a
        // null list.
        System.setProperty("securekeys.app_id", "unknown");

        TestApp.Answer answer = TestApp.fetch(false);

        assertNull(answer.rows);
        assertEquals("", Common.getPrefString(context, "splash_json"));
    }

    @Test
    public void rowsAreAllOrNothing() throws Exception {
        AppListJSONParser parser = new AppListJSONParser();
        JSONObject complete = new JSONObject();
        for (String key : new String[]{"appname", "applink", "icon", "banner", "package"}) {
            // Each of the five fields sits under the key name SecureEnvironment gives and holds
            // its own name as a value, so a row reads back recognizably.
            complete.put(SecureEnvironment.getString(key), key);
        }
        JSONObject missing = new JSONObject(complete.toString());
        missing.remove(SecureEnvironment.getString("package"));

        // An empty array gives an empty list, not null.
        assertEquals(new ArrayList<FinishList>(), parser.SetAppListPropertiesFromJSONArray(new JSONArray()));
        assertEquals("appname", parser.SetAppListPropertiesFromJSONArray(new JSONArray().put(complete)).get(0).getAppName());
        // One row without its package key turns the whole result null, even though the first row
        // is complete.
        assertNull(parser.SetAppListPropertiesFromJSONArray(new JSONArray().put(complete).put(missing)));
    }
}
