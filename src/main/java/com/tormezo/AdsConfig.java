/*
 * Holds the ad placement ids, provider choices, interstitial frequency and a link used by the ad
 * code, and converts them to and from two forms: a JSON object, written by AdUtil.saveConfig and
 * read by the JSON constructor, and an Android Parcel. The string constants are the JSON key names
 * used in both directions. Parceling is positional, so writeToParcel and the Parcel constructor
 * must list the same fields in the same order and with the same types.
 */
package com.tormezo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AdsConfig implements Parcelable {
    public static final String CONFIG_ADMOB_APP_ID = "admob_app_id";
    public static final String CONFIG_ADMOB_BANNER_ID = "admob_banner_id";
    public static final String CONFIG_ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
    public static final String CONFIG_NATIVE_ADVANCE_ID = "native_advance_id";
    public static final String CONFIG_FB_BANNER_ID = "fb_banner_id";
    public static final String CONFIG_FB_INTERSTITIAL_ID = "fb_interstitial_id";
    public static final String CONFIG_FB_NATIVE_ID = "fb_native_id";
    public static final String CONFIG_INTERSTITIAL_AD_PROVIDER = "interstitial_ad_provider";
    public static final String CONFIG_BANNER_AD_PROVIDER = "banner_ad_provider";
    public static final String CONFIG_NATIVE_AD_PROVIDER = "native_ad_provider";
    public static final String CONFIG_AD_COUNT = "ad_count";
    public static final String CONFIG_APP_MORE_LINK = "app_more_link";
    public static final String CONFIG_ADVERTISEMENT_ID = "advertisements_id";

    public static final String INTENT_CONFIG = "config";
    private static final String LOG_TAG = "AdsConfig";

    /**
     * Null when built with the empty constructor and never set, and an empty string for keys
     * absent from the JSON.
     */
    private String admob_app_id, admob_banner_id, admob_interstitial_id, native_advance_id,
            fb_banner_id, fb_interstitial_id, fb_native_id, app_more_link;

    /**
     * AdsManager compares the provider codes with 1 and 2, so a missing key, read as 0, selects no
     * provider; ad_count is the number of calls AdsManager.shouldShowAd skips between interstitial
     * turns.
     */
    private int interstitial_ad_provider, banner_ad_provider, native_ad_provider, ad_count, advertisements_id;

    /**
     * Leaves strings null and ints 0, to be filled through the setters.
     */
    public AdsConfig() {

    }
    /**
     * Never throws on absent keys: optString yields an empty string and optInt yields 0, and
     * optInt also converts a numeric string such as "2" to 2.
     */
    public AdsConfig(JSONObject jsonObject) {
        this.admob_app_id = jsonObject.optString(CONFIG_ADMOB_APP_ID);
        this.admob_banner_id = jsonObject.optString(CONFIG_ADMOB_BANNER_ID);
        this.admob_interstitial_id = jsonObject.optString(CONFIG_ADMOB_INTERSTITIAL_ID);
        this.native_advance_id = jsonObject.optString(CONFIG_NATIVE_ADVANCE_ID);
        this.fb_banner_id = jsonObject.optString(CONFIG_FB_BANNER_ID);
        this.fb_interstitial_id = jsonObject.optString(CONFIG_FB_INTERSTITIAL_ID);
        this.fb_native_id = jsonObject.optString(CONFIG_FB_NATIVE_ID);
        this.interstitial_ad_provider = jsonObject.optInt(CONFIG_INTERSTITIAL_AD_PROVIDER);
        this.banner_ad_provider = jsonObject.optInt(CONFIG_BANNER_AD_PROVIDER);
        this.native_ad_provider = jsonObject.optInt(CONFIG_NATIVE_AD_PROVIDER);
        this.ad_count = jsonObject.optInt(CONFIG_AD_COUNT);
        this.app_more_link = jsonObject.optString(CONFIG_APP_MORE_LINK);
        this.advertisements_id =  jsonObject.optInt(CONFIG_ADVERTISEMENT_ID);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: seven strings, four ints, one
     * string, one int; reordering either side shifts every later value.
     */
    protected AdsConfig(Parcel in) {
        admob_app_id = in.readString();
        admob_banner_id = in.readString();
        admob_interstitial_id = in.readString();
        native_advance_id = in.readString();
        fb_banner_id = in.readString();
        fb_interstitial_id = in.readString();
        fb_native_id = in.readString();
        interstitial_ad_provider = in.readInt();
        banner_ad_provider = in.readInt();
        native_ad_provider = in.readInt();
        ad_count = in.readInt();
        app_more_link = in.readString();
        advertisements_id = in.readInt();
    }

    /**
     * Required by the Parcelable contract; the system looks it up by this exact public static name
     * to rebuild instances.
     */
    public static final Creator<AdsConfig> CREATOR = new Creator<AdsConfig>() {
        @Override
        public AdsConfig createFromParcel(Parcel in) {
            return new AdsConfig(in);
        }

        @Override
        public AdsConfig[] newArray(int size) {
            // Only allocates the array; its elements stay null.
            return new AdsConfig[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field by name; null strings print as null.
        return "AdsConfig{" +
                "admob_app_id=" + admob_app_id +
                ", admob_banner_id=" + admob_banner_id +
                ", admob_interstitial_id=" + admob_interstitial_id +
                ", native_advance_id=" + native_advance_id +
                ", fb_banner_id=" + fb_banner_id +
                ", fb_interstitial_id=" + fb_interstitial_id +
                ", fb_native_id=" + fb_native_id +
                ", interstitial_ad_provider=" + interstitial_ad_provider +
                ", banner_ad_provider=" + banner_ad_provider +
                ", native_ad_provider=" + native_ad_provider +
                ", ad_count=" + ad_count +
                ", app_more_link=" + app_more_link +
                ", advertisements_id=" + advertisements_id +
                '}';
    }

    public String getAdmob_app_id() {
        return admob_app_id;
    }

    public String getAdmob_banner_id() {
        return admob_banner_id;
    }

    public String getAdmob_interstitial_id() {
        return admob_interstitial_id;
    }

    public String getNative_advance_id() {
        return native_advance_id;
    }

    public String getFb_banner_id() {
        return fb_banner_id;
    }

    public String getFb_interstitial_id() {
        return fb_interstitial_id;
    }

    public String getFb_native_id() {
        return fb_native_id;
    }

    public int getInterstitial_ad_provider() {
        return interstitial_ad_provider;
    }

    public int getBanner_ad_provider() {
        return banner_ad_provider;
    }

    public int getNative_ad_provider() {
        return native_ad_provider;
    }

    public int getAd_count() {
        return ad_count;
    }

    public String getApp_more_link() {
        return app_more_link;
    }

    public int getAdvertisements_id() {
        return advertisements_id;
    }

    public void setAdmob_app_id(String admob_app_id) {
        this.admob_app_id = admob_app_id;
    }

    public void setAdmob_banner_id(String admob_banner_id) {
        this.admob_banner_id = admob_banner_id;
    }

    public void setAdmob_interstitial_id(String admob_interstitial_id) {
        this.admob_interstitial_id = admob_interstitial_id;
    }

    public void setNative_advance_id(String native_advance_id) {
        this.native_advance_id = native_advance_id;
    }

    public void setFb_banner_id(String fb_banner_id) {
        this.fb_banner_id = fb_banner_id;
    }

    public void setFb_interstitial_id(String fb_interstitial_id) {
        this.fb_interstitial_id = fb_interstitial_id;
    }

    public void setFb_native_id(String fb_native_id) {
        this.fb_native_id = fb_native_id;
    }

    public void setInterstitial_ad_provider(int interstitial_ad_provider) {
        this.interstitial_ad_provider = interstitial_ad_provider;
    }

    public void setBanner_ad_provider(int banner_ad_provider) {
        this.banner_ad_provider = banner_ad_provider;
    }

    public void setNative_ad_provider(int native_ad_provider) {
        this.native_ad_provider = native_ad_provider;
    }

    /**
     * No range check; a zero or negative count makes shouldShowAd return true on every call.
     */
    public void setAd_count(int ad_count) {
        this.ad_count = ad_count;
    }

    public void setApp_more_link(String app_more_link) {
        this.app_more_link = app_more_link;
    }

    public void setAdvertisements_id(int advertisements_id) {
        this.advertisements_id = advertisements_id;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and the Parcel constructor reads it back as null, so unset ids
        // survive parceling unchanged, unlike a JSON round trip.
        dest.writeString(admob_app_id);
        dest.writeString(admob_banner_id);
        dest.writeString(admob_interstitial_id);
        dest.writeString(native_advance_id);
        dest.writeString(fb_banner_id);
        dest.writeString(fb_interstitial_id);
        dest.writeString(fb_native_id);
        dest.writeInt(interstitial_ad_provider);
        dest.writeInt(banner_ad_provider);
        dest.writeInt(native_ad_provider);
        dest.writeInt(ad_count);
        dest.writeString(app_more_link);
        dest.writeInt(advertisements_id);
    }
}
