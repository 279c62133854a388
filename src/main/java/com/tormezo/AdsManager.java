/*
 * Acts as the application object: it initializes both ad SDKs at start-up and exposes itself
 * statically as a Context. Each banner, native and interstitial request rereads the saved
 * AdsConfig and dispatches to AdMob for provider 1 or AdFacebook for provider 2, loading nothing
 * when no config is saved or the provider has another value. A static counter limits interstitial
 * shows, so at most one call in ad_count + 1 can show an ad.
 */
package com.tormezo;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.tormezo.listener.MyAdListener;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.briledor.pipphotoeditor.R;

public class AdsManager extends Application {
    private static final String TAG = "AdsManager";

    /**
     * Calls since the last interstitial turn; all callers share it, and only a true result from
     * shouldShowAd resets it to 0.
     */
    private static int count;

    private static AdsManager instance;

    /**
     * Returns the instance stored by the constructor, which is null until the system creates the
     * application.
     */
    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        // Both SDKs are initialized here, before any activity can request an ad; the AdMob app id
        // comes from resources, not from the saved config.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AudienceNetworkAds.initialize(this); //for Fb Ads
        AudienceNetworkAds.isInAdsProcess(this);
    }


    public AdsManager() {
        // Publishes this instance so static code can obtain the application context through
        // getContext.
        instance = this;
    }

    // Provider values: 1 = AdMob, 2 = Facebook
    public void showBannerAds(final ViewGroup viewGroup) {
        // Cleared before the config check, so the container ends up empty when no config is saved
        // or the provider is neither 1 nor 2.
        viewGroup.removeAllViews();

        AdsConfig adsConfig = AdUtil.getSavedConfig(getContext());
        if (adsConfig != null) {
            if (adsConfig.getBanner_ad_provider() == 1) {
                Log.e(TAG, "Admob Banner");
                viewGroup.addView(AdMob.createBanner(instance, adsConfig.getAdmob_banner_id()));
            } else if (adsConfig.getBanner_ad_provider() == 2) {
                Log.e(TAG, "Fb banner");
                viewGroup.addView(AdFacebook.createBanner(instance, adsConfig.getFb_banner_id()));
            }
        }
    }

    public void showNativeAd(final ViewGroup viewGroup) {
        AdsConfig adsConfig = AdUtil.getSavedConfig(getContext());
        if (adsConfig != null) {
            if (adsConfig.getNative_ad_provider() == 1) {
                Log.e(TAG, "Admob Native");
                AdMob.loadNative(instance, adsConfig.getNative_advance_id(), viewGroup);
            } else if (adsConfig.getNative_ad_provider() == 2) {
                Log.e(TAG, "Fb Native");
                AdFacebook.loadNative(instance, adsConfig.getFb_native_id(), viewGroup);
            }
        }
    }


    public void loadInterstitialAd() {
        AdsConfig adsConfig = AdUtil.getSavedConfig(getContext());
        if (adsConfig != null) {
            if (adsConfig.getInterstitial_ad_provider() == 1) {
                Log.e(TAG, "admob load interstitial");
                AdMob.loadInterstitial(getContext(), adsConfig.getAdmob_interstitial_id());
            } else if (adsConfig.getInterstitial_ad_provider() == 2) {
                Log.e(TAG, "Fb load interstitial");
                AdFacebook.loadInterstitial(getContext(), adsConfig.getFb_interstitial_id());
            }
        }
    }

    /**
     * Every path that does not show an ad calls onAdInterstitialClosed at once, so the caller's
     * flow always continues, a provider other than 1 or 2 included.
     */
    public void showInterstitialAd(final MyAdListener adListener) {
        // The config is read from preferences on every call, so a newly saved config takes effect
        // on the next show.
        AdsConfig adsConfig = AdUtil.getSavedConfig(getContext());
        if (adsConfig != null) {
            // The counter advances even when the provider is neither 1 nor 2, so such calls still
            // use up turns.
            if (shouldShowAd(adsConfig.getAd_count())) {
                if (adsConfig.getInterstitial_ad_provider() == 1) {
                    Log.e(TAG, "admob showInterstitialAd");
                    AdMob.showInterstitial(adListener);
                } else if (adsConfig.getInterstitial_ad_provider() == 2) {
                    Log.e(TAG, "Fb showInterstitialAd");
                    AdFacebook.showInterstitial(adListener);

                } else {
                    adListener.onAdInterstitialClosed();
                }
            } else {
                adListener.onAdInterstitialClosed();
            }

        } else {
            adListener.onAdInterstitialClosed();
        }

    }


    //checking a counter for showing a interstitial ads
    public static boolean shouldShowAd(int ad_count) {
        // For example, with ad_count 2, successive calls return false (count 0 to 1), false (1 to
        // 2), then true (2 meets 2, reset to 0); with ad_count 0 every call returns true.
        if (count >= ad_count) {
            count = 0;
            return true;
        } else {
            count += 1;
            return false;
        }
    }
}
