/*
 * Shows a closing screen with a three-column grid of promoted apps plus exit and stay buttons. On
 * creation it picks a data source by connectivity. Online, it shows the list already held in
 * Common.exitAppList and asks AppListJSONParser for a fresh one, which arrives through
 * OnAppListReceived and replaces the shared list. Offline, it parses the JSON cached under
 * "exit_json". A NetworkReceiver is registered for connectivity broadcasts only between onResume
 * and onPause.
 */
package editor.space.parallelspace.dualspace.dualapps.activities;

import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import editor.space.parallelspace.dualspace.dualapps.R;
import editor.space.parallelspace.dualspace.dualapps.adapter.FinishListAdapter;
import editor.space.parallelspace.dualspace.dualapps.model.FinishList;
import editor.space.parallelspace.dualspace.dualapps.util.AppListJSONParser;
import editor.space.parallelspace.dualspace.dualapps.util.Common;
import editor.space.parallelspace.dualspace.dualapps.util.NetworkReceiver;
import editor.space.parallelspace.dualspace.dualapps.util.PreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinishActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    private TextView txt1, txt2, txt_exit, txt_no;
    private RecyclerView rvFinishApplist;
    private GridLayoutManager layoutManager;
    private FinishListAdapter finish_adapter;
    private NetworkReceiver mNetworkBroadcastReceiver;
    private AppListJSONParser objAppListJSONParser;
    private PreferencesUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        // Must run after setContentView, since it looks up views in the inflated layout; it also
        // starts loading the list.
        findViewId();
    }

    private void findViewId() {
        // The same Typeface object is applied to all four text views.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(),
                "f_font1.otf");
        txt1 = findViewById(R.id.txt1);
        txt1.setTypeface(typeface);
        txt2 = findViewById(R.id.txt2);
        txt2.setTypeface(typeface);
        txt_exit = findViewById(R.id.txt_exit);
        txt_exit.setTypeface(typeface);
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK tells the calling activity the user chose to exit; the stay button
                // below finishes without a result, so the caller gets the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
        txt_no = findViewById(R.id.txt_no);
        txt_no.setTypeface(typeface);
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvFinishApplist = findViewById(R.id.rvFinishApplist);
        setRecyclerViewLayout();
        setNetworkdetail();
    }

    /*Finish Activity Recycler View*/
    private void setRecyclerViewLayout() {
        rvFinishApplist.setHasFixedSize(true);
        // Three columns per row; setHasFixedSize above lets the RecyclerView skip re-measuring
        // itself when the adapter contents change.
        layoutManager = new GridLayoutManager(this, 3);
        rvFinishApplist.setLayoutManager(layoutManager);
    }
    private void setRecyclerView(ArrayList<FinishList> arr_fa) {
        rvFinishApplist.setVisibility(View.VISIBLE);
        // A new adapter is built on each call, so a fresh list from the network replaces the
        // cached one instead of being merged into it.
        finish_adapter = new FinishListAdapter(this, arr_fa);
        rvFinishApplist.setAdapter(finish_adapter);
    }

    public void setNetworkdetail(){
        boolean isCheck = Common.CheckNet(this);
        if (isCheck){
            // The cached list is shown at once so the grid is filled while the request runs; the
            // response then rebinds it.
            if (Common.exitAppList.size() > 0){
                setRecyclerView(Common.exitAppList);
            }
            requestAppList(true);
        }else {
            showMoreApps();
        }
    }

    private void requestAppList(boolean isExit) {
        objAppListJSONParser.SelectAllApps(this, isExit);
    }
    private void showMoreApps(){
        // If "exit_json" is empty or absent, or its "app_list" array is empty, nothing is bound.
        // Malformed JSON or a missing "app_list" throws JSONException, which is only logged.
        String json = Common.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject objJSONObject = new JSONObject(json);
                JSONArray appJsonArray = objJSONObject.getJSONArray("app_list");
                if (appJsonArray.length() != 0) {
                    ArrayList<FinishList> exit_arr_fa = objAppListJSONParser.SetAppListPropertiesFromJSONArray(appJsonArray);
                    setRecyclerView(exit_arr_fa);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume and unregistered in onPause, so each
        // registration is paired with one unregister call.
        mNetworkBroadcastReceiver = new NetworkReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void OnAppListReceived(ArrayList<FinishList> objAppLists, boolean isExit) {
        // Exit responses refresh the grid, and a null list becomes an empty one so later size
        // checks on Common.exitAppList never meet null. Splash responses only update the shared
        // list for the launcher screen.
        if (isExit) {
            if (objAppLists != null)
                Common.exitAppList = objAppLists;
            else
                Common.exitAppList = new ArrayList<>();
            setRecyclerView(Common.exitAppList);
        } else {
            if (objAppLists != null)
                Common.splashAppList = objAppLists;
            else
                Common.splashAppList = new ArrayList<>();
        }
    }

}
