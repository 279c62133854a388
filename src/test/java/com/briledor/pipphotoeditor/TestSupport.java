/*
 * Static helpers the Robolectric tests share. They advance the main looper through AppHost, start
 * the stub data server, reset FileProvider's static root cache, cut the network, start activities
 * and pop the intents those activities launch, save a known AdsConfig, tap list items and write
 * solid test images. Tests use them in a fixed order: set state first (offline, saveAds,
 * preferences), then start a screen, run the looper, and read the launched intents with next or
 * nextClass.
 */
package com.briledor.pipphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.tormezo.AdUtil;
import com.tormezo.AdsConfig;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Paths;

import dataserver.DataServer;
import host.AppHost;

/** What the tests share: the looper, the data server, screens, saved ad settings and images. */
public final class TestSupport {

    public static void run(long millis) {
        try {
            // Hands the looper the given milliseconds of work. An interrupt becomes an
            // AssertionError, so tests fail instead of having to declare InterruptedException.
            AppHost.runLooper(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static DataServer server() throws IOException {
        // The stub folder path is relative to the working directory of the test run. The port is
        // the fixed DataServer.PORT, so only one server can be up at a time.
        return new DataServer(Paths.get("stubs/dataserver"), DataServer.PORT);
    }

    /** FileProvider keeps its roots in a static cache, while each test has its own files folder. */
    public static void clearFileProviderCache() throws ReflectiveOperationException {
        // The field is private and static, hence setAccessible and get(null). Call this before a
        // test that uses FileProvider.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static Context context() {
        // The Application Robolectric builds for the current test, so its preferences and files
        // start empty in each test.
        return RuntimeEnvironment.getApplication();
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees "no connection".
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Starts the screen that the intent names, as the app would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. A null
        // intent lets Robolectric build a default one.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent next(Activity activity) {
        // Removes and returns the next started intent in launch order, or null when none are left.
        // Tests drain stray launches with while (next(a) != null).
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String nextClass(Activity activity) {
        Intent intent = next(activity);
        // Null instead of a NullPointerException when nothing was started or the intent has no
        // explicit component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static void saveAds(int provider, int adCount) {
        // Fixed banner ids and a more-apps link that the main-screen tests expect to be opened.
        // One provider value is used for banner, native and interstitial ads.
        AdsConfig config = new AdsConfig();
        config.setAdmob_banner_id("banner");
        config.setFb_banner_id("fb-banner");
        config.setApp_more_link("https://example.org/more");
        config.setBanner_ad_provider(provider);
        config.setNative_ad_provider(provider);
        config.setInterstitial_ad_provider(provider);
        config.setAd_count(adCount);
        AdUtil.saveConfig(context(), config);
    }

    /** Taps the view with the given id in the item at position, or the item itself. */
    public static void click(RecyclerView list, int position, int viewId) {
        // Lets the RecyclerView lay out first, because findViewHolderForAdapterPosition returns
        // null for an unbound position. The second run lets work posted by the tap finish.
        run(100);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (item.getId() == viewId ? item : item.findViewById(viewId)).performClick();
        run(100);
    }

    /** Writes a solid image of the given colour. */
    public static File image(File file, int width, int height, int color) throws IOException {
        // The parent may not exist yet in a fresh cache or files folder. PNG ignores the quality
        // value of 100, so the image is lossless.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
