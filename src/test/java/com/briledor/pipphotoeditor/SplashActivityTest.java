/*
 * Drives SplashActivity through its startup paths under Robolectric and checks what it passes to
 * MainActivity and what it stores. Each test first sets up the network side: a local DataServer
 * serving stub files, or no active network through offline(). Some tests also seed cached JSON
 * under "app_data". Each then starts the splash and waits in splashToMain. Assertions read the
 * "sliders" and "moreApps" extras of the started intent, the cached data and version in
 * preferences, and the ad settings that AdUtil.getSavedConfig reads back. The retry test shows
 * that a failed load keeps the screen up with a retry button instead of moving on.
 */
package com.briledor.pipphotoeditor;

import static com.briledor.pipphotoeditor.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.briledor.pipphotoeditor.activity.MainActivity;
import com.briledor.pipphotoeditor.activity.SplashActivity;
import com.briledor.pipphotoeditor.model.MoreApps;
import com.tormezo.AdUtil;
import com.tormezo.AdsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import dataserver.DataServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The same preference file the app reads and writes, so tests can seed a cache before a launch
     * and inspect it afterwards.
     */
    private SharedPreferences prefs() {
        return context().getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE);
    }

    /** Runs the splash screen until it opens MainActivity and returns that intent. */
    private Intent splashToMain(SplashActivity splash) {
        // Gives the splash up to 100 rounds of run(50), about 5000 ms of looper time in all, and
        // stops early once it is finishing.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) run(50);
        // Null when the splash started nothing, which the assertion below reports with its
        // message.
        Intent intent = next(splash);
        assertNotNull("MainActivity was not opened", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void onlineLoadsTheServersDataCachesItAndOpensMain() throws Exception {
        // Started before the splash so its first request gets an answer. It is stopped in finally
        // so a failed assertion doesn't leave it running for later tests.
        DataServer server = server();
        try {
            Intent intent = splashToMain(start(SplashActivity.class, null));
            ArrayList<String> sliders = intent.getStringArrayListExtra("sliders");
            assertEquals(2, sliders.size());
            // The slider path the server sends, joined to the file name; the stub data holds two
            // sliders.
            assertEquals("http://127.0.0.1:8089/files/slider/slide_2.png", sliders.get(1));
            ArrayList<MoreApps> apps = intent.getParcelableArrayListExtra("moreApps");
            assertEquals("Selfie Camera", apps.get(1).getAppName());
            assertEquals("http://127.0.0.1:8089/files/apps/selfie.png", apps.get(1).getAppLogoUrl());
            // The raw answer is cached under "app_data" and its version under "app_version", which
            // is what the offline tests read back.
            assertTrue(prefs().getString("app_data", "").contains("Photo Collage"));
            assertEquals("1.0", prefs().getString("app_version", null));
            // The ad ids and providers here come from the server's settings, not from the built-in
            // defaults.
            AdsConfig config = AdUtil.getSavedConfig(context());
            assertEquals("server-fb-interstitial", config.getFb_interstitial_id());
            assertEquals(2, config.getNative_ad_provider());
            assertEquals(7, config.getAdvertisements_id());
        } finally {
            server.stop();
        }
    }

    @Test
    public void missingSettingsTakeTheDefaults() {
        // Offline, so only the cached JSON is used. Its "AppSettings" has a null ad_count and no
        // other keys, so every ad setting falls back: ids to string resources, banner provider 1,
        // ad count 2, an empty more link, advertisements id 0.
        offline();
        prefs().edit().putString("app_data", "{\"Applications\":{\"version\":\"2\"},\"url\":{\"slider_img_path\":\"s/\","
                + "\"related_app_path\":\"r/\"},\"Slider\":[],\"RelatedApp\":[],\"AppSettings\":{\"ad_count\":null}}").apply();
        splashToMain(start(SplashActivity.class, null));
        AdsConfig config = AdUtil.getSavedConfig(context());
        assertEquals(context().getString(R.string.app_id), config.getAdmob_app_id());
        assertEquals(context().getString(R.string.fb_native_id), config.getFb_native_id());
        assertEquals(1, config.getBanner_ad_provider());
        assertEquals(2, config.getAd_count());
        assertEquals("", config.getApp_more_link());
        assertEquals(0, config.getAdvertisements_id());
    }

    @Test
    public void aPartialAnswerKeepsTheSavedConfigAndStillOpensMain() {
        // The saved config has providers 2 and ad count 5. The cached JSON has no "AppSettings" at
        // all, so that config must survive untouched. Sliders are still built as slider_img_path
        // plus file name: "s/" + "a.png" = "s/a.png".
        saveAds(2, 5);
        offline();
        prefs().edit().putString("app_data", "{\"Applications\":{\"version\":\"2\"},\"url\":{\"slider_img_path\":\"s/\","
                + "\"related_app_path\":\"r/\"},\"Slider\":[{\"slider\":\"a.png\"}],\"RelatedApp\":[]}").apply();
        Intent intent = splashToMain(start(SplashActivity.class, null));
        assertEquals("s/a.png", intent.getStringArrayListExtra("sliders").get(0));
        assertEquals(5, AdUtil.getSavedConfig(context()).getAd_count());
        assertEquals(2, AdUtil.getSavedConfig(context()).getBanner_ad_provider());
    }

    @Test
    public void offlineWithNothingCachedUsesTheBundledData() {
        offline();
        Intent intent = splashToMain(start(SplashActivity.class, null));
        assertEquals("assets://slider/slide_1.png", intent.getStringArrayListExtra("sliders").get(0));
        assertTrue(prefs().getString("app_data", "").contains("assets://apps/"));
    }

    @Test
    public void noAnswerShowsRetryWhichAsksAgain() throws Exception {
        // No server is running and the network is not marked offline, so the request fails. After
        // 500 ms the retry button shows, the progress bar is gone and a toast explains. The retry
        // tap then hides the button as INVISIBLE, not GONE, and the second attempt reaches
        // MainActivity.
        SplashActivity splash = start(SplashActivity.class, null);
        run(500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_try_again).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.loadProgressBar).getVisibility());
        assertEquals("Failed data from server, try again.", ShadowToast.getTextOfLatestToast());
        DataServer server = server();
        try {
            splash.findViewById(R.id.btn_try_again).performClick();
            assertEquals(View.INVISIBLE, splash.findViewById(R.id.btn_try_again).getVisibility());
            splashToMain(splash);
        } finally {
            server.stop();
        }
    }
}
