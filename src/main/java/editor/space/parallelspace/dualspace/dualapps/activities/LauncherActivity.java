/*
 * Runs the full-screen splash screen that leads to WelComeActivity. When setNetworkdetail runs
 * online, it builds and loads an AdMob interstitial and requests the splash app list, plus the
 * exit list if no splash list is held yet. Offline, it schedules the next screen after two seconds
 * and restores settings, ad unit ids and the splash list from the JSON cached under "splash_json".
 * The next screen opens through one of four paths: ad closed, ad failed plus two seconds, ad
 * loaded while not approved, or the offline timer. Lists arriving through OnAppListReceived are
 * stored in Common for other screens.
 */
package editor.space.parallelspace.dualspace.dualapps.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.u.securekeys.SecureEnvironment;

import editor.space.parallelspace.dualspace.dualapps.R;
import editor.space.parallelspace.dualspace.dualapps.model.FinishList;
import editor.space.parallelspace.dualspace.dualapps.util.AppListJSONParser;
import editor.space.parallelspace.dualspace.dualapps.util.Common;
import editor.space.parallelspace.dualspace.dualapps.util.NetworkReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * Assigned only in the online branch of setNetworkdetail, before loadAdmobAd uses it.
     */
    private InterstitialAd mInterstitialAdMob;
    private NetworkReceiver mNetworkBroadcastReceiver;
    private AppListJSONParser objAppListJSONParser;
    private Handler handler;
    /**
     * Holds the most recently scheduled delayed navigation; each scheduling path replaces it.
     */
    Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.spash_screen);
        objAppListJSONParser = new AppListJSONParser();
        // Created on the main thread in onCreate, so the delayed navigation runnables run on the
        // UI thread.
        handler = new Handler();
    }

    public void setNetworkdetail(){
        boolean isCheck = Common.CheckNet(LauncherActivity.this);
        if (isCheck){
            mInterstitialAdMob = showAdmobFullAd();
            loadAdmobAd();
            requestAppList(false);
            // This check sees Common.splashAppList as it was before the request above returns,
            // because the response arrives later through OnAppListReceived.
            if (Common.splashAppList.size() <= 0){
                requestAppList(true);
            }

        }else {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LauncherActivity.this, WelComeActivity.class);
                    startActivity(intent);
                    finish();
                    // Removing this runnable after it runs clears any duplicate posting of the
                    // same object still queued.
                    handler.removeCallbacks(this);
                }
            };
            handler.postDelayed(runnable,2000L);
            // Runs right after scheduling, so the cached values are in Common before the
            // two-second timer opens the next screen.
            showMoreApps();
        }

    }
    private void requestAppList(boolean isExit) {
        // Both branches make the same call; isExit is passed through and comes back in
        // OnAppListReceived to choose which shared list to fill.
        if (isExit){
            objAppListJSONParser.SelectAllApps(this, isExit);
        }else {
            objAppListJSONParser.SelectAllApps(this, isExit);
        }

    }
    private void showMoreApps(){
        String json = Common.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject objJSONObject = new JSONObject(json);
                // getJSONObject throws JSONException when "app_data" is missing, so the catch
                // below is reached and "app_list" is not read either. Any getString below also
                // throws on a missing key and stops the remaining steps.
                JSONObject appData = objJSONObject.getJSONObject("app_data");
                if (appData != null){
                    Common.privacyPolicy = appData.getString(SecureEnvironment.getString("privacy"));
                    Common.accountLink =    appData.getString(SecureEnvironment.getString("account"));

                    // Only the exact text "1" sets isApproved: "1" gives true, while "0", "true"
                    // or an empty string give false.
                    if (appData.getString(SecureEnvironment.getString("approve")) != null && !appData.getString(SecureEnvironment.getString("approve")).equals("") && appData.getString(SecureEnvironment.getString("approve")).equals("1")){
                        Common.isApproved = true;
                    }else {
                        Common.isApproved = false;
                    }
                    // Each ad unit id is stored in preferences under the same resolved name used
                    // as its JSON key, which is where showAdmobFullAd reads the interstitial id
                    // back.
                    Common.setPrefString(LauncherActivity.this, SecureEnvironment.getString("fb_banner"), appData.getString(SecureEnvironment.getString("fb_banner")));
                    Common.setPrefString(LauncherActivity.this, SecureEnvironment.getString("fb_inter"), appData.getString(SecureEnvironment.getString("fb_inter")));
                    Common.setPrefString(LauncherActivity.this, SecureEnvironment.getString("fb_native"), appData.getString(SecureEnvironment.getString("fb_native")));

                    Common.setPrefString(LauncherActivity.this, SecureEnvironment.getString("admob_inter"), appData.getString(SecureEnvironment.getString("admob_inter")));
                    Common.setPrefString(LauncherActivity.this, SecureEnvironment.getString("admob_native"), appData.getString(SecureEnvironment.getString("admob_native")));
                    Common.setPrefString(LauncherActivity.this, SecureEnvironment.getString("admob_banner"), appData.getString(SecureEnvironment.getString("admob_banner")));
                    Common.setPrefString(LauncherActivity.this, SecureEnvironment.getString("admob_video"), appData.getString(SecureEnvironment.getString("admob_video")));
                }
                JSONArray appJsonArray = objJSONObject.getJSONArray("app_list");
                if (appJsonArray.length() != 0) {
                    ArrayList<FinishList> splash_arr_fa = objAppListJSONParser.SetAppListPropertiesFromJSONArray(appJsonArray);
                    // Common.splashAppList keeps its previous value when the array is empty or the
                    // parser returns null.
                    if (splash_arr_fa != null)
                        Common.splashAppList = splash_arr_fa;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<FinishList> objAppLists, boolean isExit) {
        // Null lists are replaced by empty ones so the size check in setNetworkdetail and later
        // readers never get null from this path.
        if (isExit) {
            if (objAppLists != null)
                Common.exitAppList = objAppLists;
            else
                Common.exitAppList = new ArrayList<>();
        } else {
            if (objAppLists != null)
                Common.splashAppList = objAppLists;
            else
                Common.splashAppList = new ArrayList<>();
        }


    }

    //check network
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onPause, so one receiver is live while the
        // screen is in the foreground.
        mNetworkBroadcastReceiver = new NetworkReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }


    private InterstitialAd showAdmobFullAd() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        // Reads the interstitial id from preferences, where showMoreApps stores it from cached
        // splash JSON.
        mInterstitialAd.setAdUnitId(Common.getPrefString(LauncherActivity.this, SecureEnvironment.getString("admob_inter")));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load still leads to the welcome screen after two seconds, so the splash
                // screen does not stay open waiting for an ad.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LauncherActivity.this, WelComeActivity.class);
                        startActivity(intent);
                        finish();
                        handler.removeCallbacks(this);
                    }
                };
                handler.postDelayed(runnable,2000L);
            }

            @Override
            public void onAdClosed() {
                // Reached after a shown ad is dismissed, which only happens when isApproved was
                // true.
                Intent intent = new Intent(LauncherActivity.this, WelComeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdLoaded() {
                // Whether to show the ad or move on is decided only once the ad has loaded, since
                // loading and showing are separate steps.
                showAdmobInterstitial();
            }

            @Override
            public void onAdOpened() {
            }
        });

        return mInterstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad only when Common.isApproved is true and the ad has finished loading. While not
     * approved, the next screen opens at once instead.
     */
    private void showAdmobInterstitial() {

        // Called only from onAdLoaded, so when not approved the loaded ad is simply dropped.
        if (!Common.isApproved){
            startActivity(new Intent(LauncherActivity.this, WelComeActivity.class));
            finish();
            return;
        }

        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded())
            mInterstitialAdMob.show();


    }

}
