/*
 * Runs the app under Robolectric as a single JUnit test. It opens SplashActivity, then repeatedly
 * advances the main looper and real time and opens whatever activity the current screen started,
 * until a MainActivity is showing or 1000 turns have passed. It prints each screen's visible texts
 * as the screen opens and draws the last screen into a PNG. The work sits inside try/finally, so
 * the server is stopped whatever happens.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briledor.pipphotoeditor.activity.MainActivity;
import com.briledor.pipphotoeditor.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import dataserver.DataServer;

/**
 * The app's host: starts the data server stand-in, launches SplashActivity under Robolectric and
 * follows each screen that the app starts until MainActivity, printing the visible texts of each
 * and writing target/MainActivity.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // The server is created on the stubs/dataserver folder and DataServer.PORT before any
        // screen opens, and the finally block stops it even when a screen throws.
        DataServer server = new DataServer(Paths.get("stubs/dataserver"), DataServer.PORT);
        try {
            Activity screen = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
            // Each turn lets about 20 ms pass and then checks whether the current screen started
            // another activity. The bound of 1000 turns ends the loop even if MainActivity never
            // comes; the screenshot is then taken of the last screen reached.
            for (int turn = 0; turn < 1000 && !(screen instanceof MainActivity); turn++) {
                runLooper(20);
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    // The started intent is resolved by its component's class name and built with
                    // that same intent, so the new screen receives the extras the app put in it.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = show(Robolectric.buildActivity(type, next).setup().get());
                }
            }
            // Two more seconds let the last screen finish its loading before it is drawn.
            runLooper(2000);
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and with the native graphics mode,
            // draw renders real pixels into it.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (OutputStream out = new FileOutputStream("target/MainActivity.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/MainActivity.png");
        } finally {
            server.stop();
        }
    }

    /** Lets the app's threads and the main looper's clock run on for about the given time. */
    public static void runLooper(long millis) throws InterruptedException {
        // Time advances in 10 ms steps: idleFor moves the main looper's clock and runs whatever
        // falls due, and the sleep gives background threads real time. For 20 ms that is two
        // steps; a millis of zero or less skips the loop.
        for (long waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The final idle runs anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity show(Activity activity) throws InterruptedException {
        // The screen runs for 200 ms first, so its layout and early posts are done before its
        // texts are read.
        runLooper(200);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (!view.isShown()) return;
        // Any TextView with text, buttons included, prints one indented line, depth first in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
