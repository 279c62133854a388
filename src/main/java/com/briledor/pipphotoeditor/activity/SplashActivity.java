/*
 * Shows a splash screen while it loads app data: from a network call when online, or, when
 * offline, after a two-second delay from the cached copy in shared preferences or a bundled asset.
 * The JSON string goes through setData into a background task. That task caches it, stores the
 * version, builds slider image URLs and a related-app list, and saves an ad configuration with
 * local fallbacks. When the task ends, it asks the application to load an interstitial ad, opens
 * MainActivity with both lists and finishes this screen. An empty result instead shows a retry
 * button that restarts the load.
 */
package com.briledor.pipphotoeditor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormezo.AdUtil;
import com.tormezo.AdsConfig;
import com.tormezo.AdsManager;
import com.common.api.Api;
import com.common.custom.NetworkHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briledor.pipphotoeditor.R;
import com.briledor.pipphotoeditor.custom.JsonData;
import com.briledor.pipphotoeditor.model.MoreApps;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Holds the cached response under "app_data" and the version under "app_version"; both the
     * offline path and the background task use it.
     */
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("SplashActivity", new Bundle());

        // Must be assigned before callApiForData, because the offline branch reads it and the
        // parse task writes it.
        pref = getSharedPreferences("QuickFrameShared", MODE_PRIVATE);
        callApiForData();

        // Retry shows the spinner and hides the button, undoing what setData did on an empty
        // result, then repeats the same load.
        findViewById(R.id.btn_try_again).setOnClickListener(view -> {
            findViewById(R.id.loadProgressBar).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_try_again).setVisibility(View.INVISIBLE);
            callApiForData();
        });
    }

    private void callApiForData() {
        if (NetworkHelper.isOnline(this)) {
            // The response comes back through setData, where a null or empty string leads to the
            // retry UI.
            Api.getData(getPackageName(), this::setData);
        } else {
            // Offline: fall back to the cached data, or the bundled asset if nothing is cached
            new Handler().postDelayed(() -> {
                // The bundled asset JSON is used only when no "app_data" value has been stored
                // yet.
                String json = pref.getString("app_data", JsonData.loadJSONFromAsset(getApplicationContext()));
                setData(json);
            }, 2000);
        }
    }

    /**
     * A null or empty response only shows the retry UI. Any other string is parsed, and cached
     * once it reads as JSON.
     */
    private void setData(String json) {
        if (json == null || json.isEmpty()) {
            findViewById(R.id.loadProgressBar).setVisibility(View.GONE);
            findViewById(R.id.btn_try_again).setVisibility(View.VISIBLE);
            Toast.makeText(this, "Failed data from server, try again.", Toast.LENGTH_SHORT).show();
        } else {
            findData(json);
        }
    }

    private void findData(String response) {
        // Parsing runs off the main thread, and the task opens the next screen itself when it
        // finishes.
        new GetDataFromJson().execute(response);
    }

    @SuppressLint("StaticFieldLeak")
    class GetDataFromJson extends AsyncTask<String, Void, Void> {
        /**
         * Filled in doInBackground and read in onPostExecute; entries added before a parse error
         * are still passed on.
         */
        ArrayList<String> sliders = new ArrayList<>();
        ArrayList<MoreApps> moreApps = new ArrayList<>();

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Throws JSONException for text that is not a JSON object, which skips the cache
                // write and everything after it in the try block.
                JSONObject jsonRootObject = new JSONObject(strings[0]);
                // Only a response that reads as JSON replaces the copy that offline starts read.
                pref.edit().putString("app_data", strings[0]).apply();
                JSONObject jApplications = jsonRootObject.getJSONObject("Applications");
                String version = jApplications.getString("version");
                pref.edit().putString("app_version", version).apply();

                JSONObject jImgUrls = jsonRootObject.getJSONObject("url");
                String sliderUrl = jImgUrls.getString("slider_img_path");
                JSONArray jsonArraySliders = jsonRootObject.getJSONArray("Slider");
                if (jsonArraySliders.length() > 0) {
                    for (int i = 0; i < jsonArraySliders.length(); i++) {
                        JSONObject jSlider = jsonArraySliders.getJSONObject(i);
                        // Each entry is a file name appended to the shared base path, for example
                        // base "img/" and "a.jpg" give "img/a.jpg".
                        sliders.add(sliderUrl + jSlider.getString("slider"));
                    }
                }

                String appImgUrl = jImgUrls.getString("related_app_path");
                JSONArray jsonArrayMoreApps = jsonRootObject.getJSONArray("RelatedApp");
                if (jsonArrayMoreApps.length() > 0) {
                    for (int i = 0; i < jsonArrayMoreApps.length(); i++) {
                        JSONObject jMoreApp = jsonArrayMoreApps.getJSONObject(i);
                        String name = jMoreApp.getString("name");
                        // Only the logo gets the base path prefix; the app url is stored as given.
                        String appLogo = appImgUrl + jMoreApp.getString("logo");
                        String appUrl = jMoreApp.getString("url");
                        moreApps.add(new MoreApps(name, appLogo, appUrl));
                    }
                }

                // getJSONObject throws when "AppSettings" is missing, so saveConfig is then not
                // reached.
                JSONObject jAppSettings = jsonRootObject.getJSONObject("AppSettings");
                AdsConfig config = new AdsConfig();
                if (jAppSettings != null) {
                    // isNull is true both for a missing key and for an explicit JSON null, and in
                    // either case the id comes from the app's string resources.
                    if (jAppSettings.isNull("admob_app_id")) {
                        config.setAdmob_app_id(getString(R.string.app_id));
                    } else {
                        config.setAdmob_app_id(jAppSettings.getString("admob_app_id"));
                    }

                    if (jAppSettings.isNull("admob_banner_id")) {
                        config.setAdmob_banner_id(getString(R.string.admob_banner_id));
                    } else {
                        config.setAdmob_banner_id(jAppSettings.getString("admob_banner_id"));
                    }

                    if (jAppSettings.isNull("native_advance_id")) {
                        config.setNative_advance_id(getString(R.string.admob_native_advc_id));
                    } else {
                        config.setNative_advance_id(jAppSettings.getString("native_advance_id"));
                    }

                    if (jAppSettings.isNull("admob_interstitial_id")) {
                        config.setAdmob_interstitial_id(getString(R.string.admob_interstitial_id));
                    } else {
                        config.setAdmob_interstitial_id(jAppSettings.getString("admob_interstitial_id"));
                    }

                    if (jAppSettings.isNull("fb_banner_id")) {
                        config.setFb_banner_id(getString(R.string.fb_banner_id));
                    } else {
                        config.setFb_banner_id(jAppSettings.getString("fb_banner_id"));
                    }

                    if (jAppSettings.isNull("fb_native_id")) {
                        config.setFb_native_id(getString(R.string.fb_native_id));
                    } else {
                        config.setFb_native_id(jAppSettings.getString("fb_native_id"));
                    }

                    if (jAppSettings.isNull("fb_interstitial_id")) {
                        config.setFb_interstitial_id(getString(R.string.fb_interstitial_id));
                    } else {
                        config.setFb_interstitial_id(jAppSettings.getString("fb_interstitial_id"));
                    }

                    // Numeric settings fall back to fixed values: 1 for each of the three
                    // providers, 2 for ad_count and 0 for advertisements_id. A value that is
                    // present but not numeric makes getInt throw, which skips saveConfig.
                    if (jAppSettings.isNull("interstitial_ad_provider")) {
                        config.setInterstitial_ad_provider(1);
                    } else {
                        config.setInterstitial_ad_provider(jAppSettings.getInt("interstitial_ad_provider"));
                    }

                    if (jAppSettings.isNull("banner_ad_provider")) {
                        config.setBanner_ad_provider(1);
                    } else {
                        config.setBanner_ad_provider(jAppSettings.getInt("banner_ad_provider"));
                    }

                    if (jAppSettings.isNull("native_ad_provider")) {
                        config.setNative_ad_provider(1);
                    } else {
                        config.setNative_ad_provider(jAppSettings.getInt("native_ad_provider"));
                    }

                    if (jAppSettings.isNull("ad_count")) {
                        config.setAd_count(2);
                    } else {
                        config.setAd_count(jAppSettings.getInt("ad_count"));
                    }

                    if (jAppSettings.isNull("app_more_link")) {
                        config.setApp_more_link("");
                    } else {
                        config.setApp_more_link(jAppSettings.getString("app_more_link"));
                    }

                    if (jAppSettings.isNull("advertisements_id")) {
                        config.setAdvertisements_id(0);
                    } else {
                        config.setAdvertisements_id(jAppSettings.getInt("advertisements_id"));
                    }
                }
                Log.e(TAG, "config-> " + config);
                // Reached only when every read above succeeded.
                AdUtil.saveConfig(getApplicationContext(), config);

            } catch (JSONException e) {
                // Errors are only printed; onPostExecute still runs and opens MainActivity with
                // whatever lists were built, possibly empty ones.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The application object must implement AdsManager or the cast below throws; the
            // interstitial starts loading before MainActivity opens.
            super.onPostExecute(result);
            ((AdsManager) getApplicationContext()).loadInterstitialAd();
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putStringArrayListExtra("sliders", sliders);
            intent.putParcelableArrayListExtra("moreApps", moreApps);
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought
            // forward instead of a new one being stacked, and finish() keeps the splash out of the
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
