/*
 * Loads and shows Audience Network ads: banner views, one shared interstitial, and native ads
 * inflated into a caller's container. loadInterstitial creates the static interstitial and
 * attaches a listener whose dismiss and error callbacks go through reloadInterstitial, which waits
 * 31 seconds before loading again and uses a static flag to drop requests made during that wait.
 * showInterstitial either shows a loaded ad and keeps the caller's listener until dismissal, or
 * calls the listener at once. Native ads load asynchronously, and once loaded they are inflated
 * and registered for clicks by inflateAd.
 */
package com.tormezo;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormezo.listener.MyAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.briledor.pipphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

class AdFacebook {

    private static String LOG_TAG = "AdFacebook";
    /**
     * True when no delayed reload is pending; it is set false while a 31-second reload is
     * scheduled and set back to true when that reload runs.
     */
    private static boolean isAdTimeValid = true;


    /**
     * The one interstitial used by every caller; each loadInterstitial call replaces it, and later
     * reloads and shows act on whichever instance is current.
     */
    private static InterstitialAd interstitialAd;

    static String getTag() {
        return LOG_TAG;
    }

    /**
     * create Facebook Banner
     */
    static AdView createBanner(Context context, String fb_banner_id) {
        // loadAd starts the request asynchronously, so the returned view is placed in the layout
        // before any ad content has arrived.
        AdView adView = new AdView(context, fb_banner_id, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        return adView;
    }

    /**
     * Replaces the shared interstitial with a new one for the given placement id and starts
     * loading it; the listener set below drives the reload cycle for this instance.
     */
    static void loadInterstitial(final Context context, String fb_interstitial_id) {
        interstitialAd = new InterstitialAd(context, fb_interstitial_id);
        interstitialAd.loadAd();

        // Set an ad listener.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(getTag(), "Interstitial -> onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(getTag(), "Interstitial -> onInterstitialDismissed");
                // The stored listener is called before reloadInterstitial, because the reload path
                // sets the field to null.
                if (adListener != null)
                    adListener.onAdInterstitialClosed();

                reloadInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(getTag(), "Interstitial Error -> " + adError.getErrorMessage());
                // A failed load takes the same delayed path as a dismissal, so a placement that
                // keeps failing is retried roughly every 31 seconds, not at once.
                reloadInterstitial();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial loaded callback.
                Log.e(getTag(), "Interstitial Ad-> onAdLoaded ");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(getTag(), "Interstitial-> onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(getTag(), "Interstitial -> onLoggingImpression ");
            }
        });
    }

    static void reloadInterstitial() {
        requestFBInterstitial();
    }

    /**
     * Caller's callback for the interstitial on screen; showInterstitial sets it, dismissal reads
     * it, and requestFBInterstitial clears it.
     */
    private static MyAdListener adListener;

    private static void requestFBInterstitial() {
        // Cleared on every request, including those the gate drops, so a dismissal after this
        // point finds no listener to call.
        adListener = null;
        // Only the first request in a window schedules a load; for example, a dismissal at 0 s
        // schedules a load for 31 s, and an error at 10 s reaches the else branch and is only
        // logged.
        if (isAdTimeValid) {
            isAdTimeValid = false;
            // Handler() binds to the calling thread's Looper and throws if there is none, so this
            // must run on a thread such as the main thread, where the Runnable later runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null)
                        interstitialAd.loadAd();

                    isAdTimeValid = true;
                    Log.e(getTag(), "FbInterstitial-> isAdTimeValid-> true");
                }
            }, 1000 * 31);
        } else {
            Log.e(LOG_TAG, "FbInterstitial-> less then 30 second");
        }

    }


    /**
     * When no ad is ready the listener is invoked at once so the caller's flow continues;
     * adListener must be non-null here because it is called without a check.
     */
    static void showInterstitial(MyAdListener adListener) {
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            adListener.onAdInterstitialClosed();
            return;
        }
        interstitialAd.show();
        AdFacebook.adListener = adListener;
    }

    /**
     * Load Facebook Native
     */
    static void loadNative(Context context, String fb_native_id, ViewGroup viewGroup) {
        // Each call creates its own native ad, and the listener captures it and the target
        // container, so several loads do not share state.
        NativeAd nativeAd = new NativeAd(context, fb_native_id);
        nativeAd.loadAd();

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(getTag(), "Native Ad-> onMediaDownloaded ");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(getTag(), "Native Ad-> onError ");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(getTag(), "Native Ad-> onAdLoaded ");

                // Only show the ad this listener belongs to, if it is loaded and still valid
                if (nativeAd == ad && nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated()) {
                    // Inflate Native Ad into Container
                    inflateAd(context, nativeAd, viewGroup);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(getTag(), "Native Ad-> onAdClicked ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(getTag(), "Native Ad-> onLoggingImpression ");
            }
        });
    }

    /**
     * Builds the ad view from the ad_fb_native layout, fills it with the ad's text and wires the
     * options view and click targets.
     */
    private static void inflateAd(Context context, NativeAd nativeAd, ViewGroup viewGroup) {
        // Drops any earlier view registration of this ad before it is registered again below.
        nativeAd.unregisterView();

        // Inflate the Ad view and add it into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly; the container's existing
        // children are kept, so each loaded ad appends another view.
        View adView = inflater.inflate(R.layout.ad_fb_native, viewGroup, false);
        viewGroup.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The cast requires the root element of ad_fb_native to be a NativeAdLayout; otherwise it
        // throws ClassCastException.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, (NativeAdLayout) adView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // The sponsored label is fixed text from resources, not ad metadata, and it is the only
        // text view left untagged below.
        sponsoredLabel.setText(R.string.sponsored);

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon, media and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(viewGroup, nativeAdMedia, nativeAdIcon, clickableViews);

        // Tag the native ad components
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

}
