/*
 * Fetches a promoted-app list from a remote JSON endpoint with Volley and hands it to the calling
 * Activity, which must implement AppListListener because the context is cast to it. SelectAllApps
 * picks the exit or splash endpoint and caches the raw response in preferences. For the splash
 * call it also copies the app_data settings into Common and preferences.
 * SetAppListPropertiesFromJSONArray turns app_list into FinishList objects. Failures report a null
 * list, and isExit is passed through so one listener can tell the two calls apart.
 */
package editor.space.parallelspace.dualspace.dualapps.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.u.securekeys.SecureEnvironment;

import editor.space.parallelspace.dualspace.dualapps.model.FinishList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<FinishList> finishList, boolean isExit);
    }

    AppListListener objAppListListener;
    /**
     * Static, so one queue serves every instance and call once created.
     */
    private static RequestQueue queue;

    /**
     * Each field key comes from a SecureEnvironment lookup. A missing key or non-object element
     * throws, and the whole result is null rather than a partial list; an empty array gives an
     * empty list.
     */
    public ArrayList<FinishList> SetAppListPropertiesFromJSONArray(JSONArray jArrayAppLists) {

        ArrayList<FinishList> arrayLists = new ArrayList<>();

        try {
            for (int i = 0; i < jArrayAppLists.length(); i++) {
                FinishList appList = new FinishList();
                appList.setAppName(jArrayAppLists.getJSONObject(i).getString(SecureEnvironment.getString("appname")));
                appList.setAppUrl(jArrayAppLists.getJSONObject(i).getString(SecureEnvironment.getString("applink")));
                appList.setAppImage(jArrayAppLists.getJSONObject(i).getString(SecureEnvironment.getString("icon")));
                appList.setBanner(jArrayAppLists.getJSONObject(i).getString(SecureEnvironment.getString("banner")));
                appList.setPackagename(jArrayAppLists.getJSONObject(i).getString(SecureEnvironment.getString("package")));
                arrayLists.add(appList);
            }
        } catch (Exception exc) {

            return null;
        }

        return arrayLists;
    }

    public void SelectAllApps(final Context context, final boolean isExit) {
        try {
            // One request queue, on the application context, serves every call.
            if (queue == null)
                queue = Volley.newRequestQueue(context.getApplicationContext());
            // The URL is the chosen endpoint, a slash, then the app id.
            String requestAPI = "";
            if (isExit) {
                requestAPI = SecureEnvironment.getString("api_exit") + "/" + SecureEnvironment.getString("app_id");
            } else {
                requestAPI = SecureEnvironment.getString("api_splash") + "/" + SecureEnvironment.getString("app_id");
            }
            // A GET request sent with an empty JSONObject as its body; Volley delivers the
            // response and error callbacks on the main thread.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, requestAPI,
                    new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {
                                    if (isExit) {
                                        // The raw response is cached before any parsing, so it is
                                        // stored even when the parsing below fails.
                                        Common.setPrefString(context, "exit_json", response.toString());
                                    } else {
                                        Common.setPrefString(context, "splash_json", response.toString());
                                    }
                                    if (!isExit) {
                                        // getJSONObject throws when app_data is absent; the catch
                                        // then reports null and the app list is not delivered.
                                        JSONObject object = response.getJSONObject("app_data");

                                        if (object != null) {
                                            Common.privacyPolicy = object.getString(SecureEnvironment.getString("privacy"));
                                            Common.accountLink = object.getString(SecureEnvironment.getString("account"));
                                            // isApproved becomes true only when the approve value
                                            // is exactly "1"; any other string, including an empty
                                            // one, sets it to false.
                                            if (object.getString(SecureEnvironment.getString("approve")) != null && !object.getString(SecureEnvironment.getString("approve")).equals("") && object.getString(SecureEnvironment.getString("approve")).equals("1")) {
                                                Common.isApproved = true;
                                            } else {
                                                Common.isApproved = false;
                                            }
                                            // Each ad unit value is stored under the same
                                            // looked-up key name used to read it from app_data.
                                            Common.setPrefString(context, SecureEnvironment.getString("fb_banner"), object.getString(SecureEnvironment.getString("fb_banner")));
                                            Common.setPrefString(context, SecureEnvironment.getString("fb_inter"), object.getString(SecureEnvironment.getString("fb_inter")));
                                            Common.setPrefString(context, SecureEnvironment.getString("fb_native"), object.getString(SecureEnvironment.getString("fb_native")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_inter"), object.getString(SecureEnvironment.getString("admob_inter")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_native"), object.getString(SecureEnvironment.getString("admob_native")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_banner"), object.getString(SecureEnvironment.getString("admob_banner")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_video"), object.getString(SecureEnvironment.getString("admob_video")));


                                        }
                                    }

                                    // getJSONArray throws when app_list is absent, so that case
                                    // also ends in the catch and a null report.
                                    JSONArray jArrayAppLists = response.getJSONArray("app_list");

                                    if (jArrayAppLists != null) {
                                        // A context that does not implement AppListListener throws
                                        // ClassCastException here; inside the catch blocks below,
                                        // that exception escapes.
                                        objAppListListener = (AppListListener) context;
                                        // The list passed on is null when any element failed to
                                        // parse.
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jArrayAppLists), isExit);
                                    }

                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures, timeouts and non-2xx responses reach this callback.
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });

            // The request runs asynchronously; the listener is called later from one of the
            // callbacks above.
            queue.add(jsObjRequest);
        } catch (Exception exc) {
            exc.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }
}
