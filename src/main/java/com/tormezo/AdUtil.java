/*
 * Stores an ad configuration as one JSON string in shared preferences under the key "config" and
 * reads it back into an AdsConfig. saveConfig writes every field under the key constants that the
 * AdsConfig JSON constructor reads, so the two must change together. getSavedConfig returns null
 * when nothing is saved or the stored text fails to parse.
 */
package com.tormezo;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtil {
    private static String LOG_TAG = "AdUtil";

    public static void saveConfig(Context context, AdsConfig config) {
        JSONObject jsonConfig = new JSONObject();
        try {
            // Passing a null string to put removes the key rather than storing it, so after a
            // round trip a null id comes back from optString as an empty string.
            jsonConfig.put(AdsConfig.CONFIG_ADMOB_APP_ID, config.getAdmob_app_id());
            jsonConfig.put(AdsConfig.CONFIG_ADMOB_BANNER_ID, config.getAdmob_banner_id());
            jsonConfig.put(AdsConfig.CONFIG_ADMOB_INTERSTITIAL_ID, config.getAdmob_interstitial_id());
            jsonConfig.put(AdsConfig.CONFIG_NATIVE_ADVANCE_ID, config.getNative_advance_id());
            jsonConfig.put(AdsConfig.CONFIG_FB_BANNER_ID, config.getFb_banner_id());
            jsonConfig.put(AdsConfig.CONFIG_FB_INTERSTITIAL_ID, config.getFb_interstitial_id());
            jsonConfig.put(AdsConfig.CONFIG_FB_NATIVE_ID, config.getFb_native_id());
            jsonConfig.put(AdsConfig.CONFIG_INTERSTITIAL_AD_PROVIDER, config.getInterstitial_ad_provider());
            jsonConfig.put(AdsConfig.CONFIG_BANNER_AD_PROVIDER, config.getBanner_ad_provider());
            jsonConfig.put(AdsConfig.CONFIG_NATIVE_AD_PROVIDER, config.getNative_ad_provider());
            jsonConfig.put(AdsConfig.CONFIG_AD_COUNT, config.getAd_count());
            jsonConfig.put(AdsConfig.CONFIG_APP_MORE_LINK, config.getApp_more_link());
            jsonConfig.put(AdsConfig.CONFIG_ADVERTISEMENT_ID, config.getAdvertisements_id());

            // Overwrites the previous configuration as a whole; a JSONException from any put skips
            // this write and leaves the old value in place.
            SharedPreferenceUtil.putSharedPreferencesString(context, "config", jsonConfig.toString());
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    public static AdsConfig getSavedConfig(Context context) {
        AdsConfig config;
        String savedConfig = SharedPreferenceUtil.getSharedPreferencesString(context, "config", null);
        if (savedConfig != null) {
            try {
                JSONObject jsonConfig = new JSONObject(savedConfig);
                // Missing or mistyped keys do not throw here, because the constructor falls back
                // to the optString and optInt defaults.
                config = new AdsConfig(jsonConfig);
                return config;
            } catch (JSONException e) {
                Log.e(LOG_TAG, e.getMessage());
            }
        }
        return null;
    }
}
