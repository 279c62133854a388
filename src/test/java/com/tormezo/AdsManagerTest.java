/*
 * Tests AdsManager's banner, native and interstitial ads and the saved AdsConfig under
 * Robolectric, against the ad SDK stubs. saveAds(provider, count) stores a config; the last test
 * reads back provider 2 and ad count 4 from saveAds(2, 4). Provider 1 is expected to give Google's
 * views and provider 2 Facebook's. Interstitials follow a call counter that persists across calls
 * to shouldShowAd.
 */
package com.tormezo;

import static com.briledor.pipphotoeditor.TestSupport.*;
import static org.junit.Assert.*;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briledor.pipphotoeditor.R;
import com.briledor.pipphotoeditor.activity.CreationActivity;
import com.briledor.pipphotoeditor.activity.MainActivity;
import com.facebook.ads.NativeAdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    /**
     * Starts a fresh CreationActivity on each call, so the banner reflects the config saved just
     * before.
     */
    private static ViewGroup banner() {
        return start(CreationActivity.class, null).findViewById(R.id.banner_ad_container);
    }

    /** A banner of 50 dp leaves My Creations' grid its room. */
    private static void assertBannerFits(ViewGroup banner) {
        run(100);
        // 50 dp in pixels, rounded as the stubs round it; at density 2 that is 100.
        assertEquals(Math.round(50 * banner.getResources().getDisplayMetrics().density), banner.getChildAt(0).getHeight());
        assertTrue(((View) banner.getParent()).findViewById(R.id.rv_image_list).getHeight() > 0);
    }

    private static ViewGroup nativeAd() {
        ViewGroup container = start(MainActivity.class, null).findViewById(R.id.native_ad_container);
        run(100);
        return container;
    }

    @Test
    public void bannerAndNativeComeFromTheSavedProvider() {
        assertEquals(0, banner().getChildCount());
        assertEquals(0, nativeAd().getChildCount());
        saveAds(1, 2);
        ViewGroup banner = banner();
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertBannerFits(banner);
        // With provider 1, the native container is expected to hold a plain TextView.
        assertTrue(nativeAd().getChildAt(0) instanceof TextView);
        saveAds(2, 2);
        banner = banner();
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertBannerFits(banner);
        ViewGroup container = nativeAd();
        assertTrue(container.getChildAt(0) instanceof NativeAdLayout);
        TextView sponsored = container.findViewById(R.id.native_ad_sponsored_label);
        assertEquals("Sponsored", sponsored.getText().toString());
        assertTrue("the options icon leaves the label its room", sponsored.getWidth() > 0);
    }

    @Test
    public void interstitialShowsEveryAdCountPlusOneRequestsAndTheFlowGoesOn() {
        for (int provider = 1; provider <= 2; provider++) {
            saveAds(provider, 2);
            // The application context is itself the AdsManager.
            AdsManager ads = (AdsManager) context();
            ads.loadInterstitialAd();
            run(50);
            while (!AdsManager.shouldShowAd(2)) ;
            int[] closed = {0};
            ads.showInterstitialAd(() -> closed[0]++);
            ads.showInterstitialAd(() -> closed[0]++);
            // The first two calls are expected to run their callbacks at once, with no ad shown.
            assertEquals(2, closed[0]);
            ads.showInterstitialAd(() -> closed[0]++);
            assertEquals("shown: closes later", 2, closed[0]);
            // The stubs report the close in a posted task, so the third callback runs only after
            // run(50).
            run(50);
            assertEquals(3, closed[0]);
        }
    }

    @Test
    public void shouldShowAdIsTrueEveryAdCountPlusOneCalls() {
        while (!AdsManager.shouldShowAd(3)) ;
        assertFalse(AdsManager.shouldShowAd(3));
        assertFalse(AdsManager.shouldShowAd(3));
        assertFalse(AdsManager.shouldShowAd(3));
        assertTrue(AdsManager.shouldShowAd(3));
        // With count 0, the call right after a true is true again.
        assertTrue(AdsManager.shouldShowAd(0));
    }

    @Test
    public void configRoundTripsThroughJsonAndParcel() {
        saveAds(2, 4);
        AdsConfig saved = AdUtil.getSavedConfig(context());
        assertEquals("fb-banner", saved.getFb_banner_id());
        assertEquals(2, saved.getInterstitial_ad_provider());
        assertEquals(4, saved.getAd_count());
        assertEquals("https://example.org/more", saved.getApp_more_link());

        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel, since writing leaves its position at the end.
        parcel.setDataPosition(0);
        AdsConfig copy = AdsConfig.CREATOR.createFromParcel(parcel);
        // The copy is compared by toString, not by equals.
        assertEquals(saved.toString(), copy.toString());

        SharedPreferenceUtil.putSharedPreferencesString(context(), "config", "not json");
        // A config that is not JSON gives null rather than an exception.
        assertNull(AdUtil.getSavedConfig(context()));
    }
}
