package com.tormezo;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormezo.listener.MyAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

class AdMob {
    private static final String LOG_TAG = "AdMob";

    private static InterstitialAd interstitialAd;
    private static MyAdListener adListener;

    /**
     * Creates an AdMob banner.
     */
    static View createBanner(Context context, String bannerId) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Loads an AdMob native ad and adds its headline to viewGroup once it arrives.
     */
    static void loadNative(Context context, String nativeId, ViewGroup viewGroup) {
        new AdLoader.Builder(context, nativeId).forUnifiedNativeAd(ad -> {
            Log.e(LOG_TAG, "Native Ad-> onAdLoaded");
            TextView headline = new TextView(context);
            headline.setText(ad.getHeadline());
            viewGroup.addView(headline);
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an interstitial, replacing any earlier one; after each close the next one is loaded.
     */
    static void loadInterstitial(Context context, String interstitialId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.e(LOG_TAG, "Interstitial -> onAdClosed");
                MyAdListener listener = adListener;
                adListener = null;
                if (listener != null)
                    listener.onAdInterstitialClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same contract as AdFacebook.showInterstitial: onAdInterstitialClosed comes at once when no ad
     * is ready, else when the shown ad closes.
     */
    static void showInterstitial(MyAdListener listener) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            listener.onAdInterstitialClosed();
            return;
        }
        adListener = listener;
        interstitialAd.show();
    }
}
