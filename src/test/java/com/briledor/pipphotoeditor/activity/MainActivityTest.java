/*
 * Exercises MainActivity, the home screen, starting it with the intent the splash would send.
 * main() builds that intent with slider URLs and one MoreApps entry, starts the screen, runs the
 * looper and drains every intent it started on its own. So each test begins with an empty launch
 * queue. The tests then use views, drawer and options items, dialogs, permission callbacks and
 * activity results. They read back dialogs through ShadowDialog and launches through next,
 * nextClass, viewed and started. The photo test chains into the real CropImageActivity and feeds
 * its result back with receiveResult, so the pick, crop and edit path runs end to end.
 */
package com.briledor.pipphotoeditor.activity;

import static com.briledor.pipphotoeditor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldarex.pip.activity.EditorPipFrameActivity;
import com.beldarex.pip.activity.SelectPipFrameActivity;
import com.briledor.pipphotoeditor.R;
import com.common.custom.ImagePicker;
import com.briledor.pipphotoeditor.model.MoreApps;
import com.google.android.material.navigation.NavigationView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Without this, a FileProvider root cached by an earlier test would point at that test's
        // files folder, and the camera output Uri and cropper reads would miss the current one.
        clearFileProviderCache();
    }

    /**
     * With no arguments the slider list is empty, which is the case that shows the default image.
     */
    private MainActivity main(String... sliders) {
        ArrayList<MoreApps> apps = new ArrayList<>();
        apps.add(new MoreApps("Photo Collage", "assets://apps/app_1.png", "https://example.org/collage"));
        Intent intent = new Intent(context(), MainActivity.class)
                .putStringArrayListExtra("sliders", new ArrayList<>(Arrays.asList(sliders)))
                .putParcelableArrayListExtra("moreApps", apps);
        MainActivity activity = start(MainActivity.class, intent);
        // The screen may start activities while launching, and permission requests are among them.
        // The empty-bodied loop below pops them until next returns null, so later next calls see
        // only what the test triggers.
        run(100);
        while (next(activity) != null) ;
        return activity;
    }

    private static AlertDialog dialog() {
        // The latest dialog shown anywhere in this test; the cast fails if it is not an appcompat
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title() {
        // Reads the latest dialog's title from its alertTitle view.
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The next screen started for a result, past the permission requests. */
    private static ShadowActivity.IntentForResult started(ShadowActivity shadow) {
        // Robolectric records permission requests as started-for-result intents with this action,
        // so they are skipped. The result is null once only those were queued.
        ShadowActivity.IntentForResult next;
        do {
            next = shadow.getNextStartedActivityForResult();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction()));
        return next;
    }

    private static String viewed(Activity activity) {
        // Fails here if the last launch was not a view intent, before its data string is compared.
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void sliderHasAPagePerUrlAndThePointsFollowThePage() {
        // Three equal URLs give three pages and three points. After moving to page 2, only point 2
        // carries the selected drawable, which shows the points follow the pager.
        MainActivity activity = main("assets://slider/slide_1.png", "assets://slider/slide_1.png", "assets://slider/slide_1.png");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        LinearLayout points = activity.findViewById(R.id.layout_point);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, points.getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.defaultImage).getVisibility());
        pager.setCurrentItem(2);
        int selected = shadowOf(((ImageView) points.getChildAt(2)).getDrawable()).getCreatedFromResId();
        int other = shadowOf(((ImageView) points.getChildAt(0)).getDrawable()).getCreatedFromResId();
        assertEquals(R.drawable.bg_rounded_point_select, selected);
        assertEquals(R.drawable.bg_rounded_point, other);

        // A second screen with no sliders falls back to the default image.
        assertEquals(View.VISIBLE, main().findViewById(R.id.defaultImage).getVisibility());
    }

    @Test
    public void relatedAppsAndMoreOpenTheStore() {
        // saveAds stores the more-apps link that the "more" text is expected to open.
        saveAds(1, 0);
        MainActivity activity = main();
        RecyclerView apps = activity.findViewById(R.id.rv_more_apps);
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appImage).performClick();
        assertEquals("https://example.org/collage", viewed(activity));
        activity.findViewById(R.id.more_text).performClick();
        assertEquals("https://example.org/more", viewed(activity));

        // No app to open the link: the failure is logged and the screen stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.more_text).performClick();
        assertNull(next(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everyFourthLaunchAsksForARatingElseForAnUpdate() {
        Context context = context();
        // The launch counter starts at 3 with version "0.9". This launch takes it to 4 and shows
        // the update dialog. The next launch wraps it to 1 and shows the rating dialog. After the
        // version is set to "1.0", the third launch (1 to 2) shows none.
        context.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE).edit()
                .putInt("rate", 3).putString("app_version", "0.9").apply();
        main();
        assertEquals(4, context.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE).getInt("rate", 0));
        assertEquals("New version available", title());

        MainActivity activity = main();
        assertEquals(1, context.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE).getInt("rate", 0));
        assertEquals("Rate Our App", title());
        // The message names the expected colour of the positive button.
        assertEquals("the accent colour", 0xffff4081, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        // The positive button opens this package's store page; run lets the click's posted work
        // finish.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(50);
        assertEquals("https://play.google.com/store/apps/details?id=com.briledor.pipphotoeditor", viewed(activity));

        // Same version on a launch that is not the fourth: no dialog.
        context.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE).edit().putString("app_version", "1.0").apply();
        // Clears dialogs from earlier launches so the null check sees only this launch.
        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerAndMenuItemsRunTheirActions() {
        // A saved config with provider 1 and ad count 0. The later saveAds(0, 0) removes the
        // interstitial provider, and per its message the album then opens at once.
        saveAds(1, 0);
        MainActivity activity = main();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler as a tap in the drawer would.
        nav.getMenu().performIdentifierAction(R.id.nav_camera, 0);
        assertTrue(viewed(activity).endsWith("id=com.briledor.pipphotoeditor"));
        nav.getMenu().performIdentifierAction(R.id.nav_more, 0);
        assertEquals("https://example.org/more", viewed(activity));
        nav.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        assertEquals(SelectPipFrameActivity.class.getName(), nextClass(activity));
        nav.getMenu().performIdentifierAction(R.id.nav_album, 0);
        assertEquals(CreationActivity.class.getName(), nextClass(activity));
        saveAds(0, 0);
        nav.getMenu().performIdentifierAction(R.id.nav_album, 0);
        assertEquals("no interstitial provider: at once", CreationActivity.class.getName(), nextClass(activity));

        // clickMenuItem sends the item through the options menu handler. Share wraps a send intent
        // in a chooser, whose EXTRA_INTENT holds the inner intent with the store link in its text.
        shadowOf(activity).clickMenuItem(R.id.nav_share);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.briledor.pipphotoeditor"));
        shadowOf(activity).clickMenuItem(R.id.nav_rate);
        assertTrue(viewed(activity).endsWith("id=com.briledor.pipphotoeditor"));

        // Exit asks first; only the positive button finishes the screen.
        nav.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksToExit() {
        MainActivity activity = main();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once, and dialogs are reset so nothing
        // from launch counts below.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowDialog.reset();
        activity.onBackPressed();
        // The drawer's closing animation moves on as the screen draws.
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(screen));
            run(16);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
        // With the drawer closed, back shows the exit dialog; its negative button keeps the screen
        // open.
        activity.onBackPressed();
        assertEquals("Exit ?", title());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(50);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void floatingMenuRunsTheItemOnceItHasClosed() {
        MainActivity activity = main();
        // The first tap opens the menu and the second closes it. The 1000 ms run lets the closing
        // animation end, which hides the items and starts nothing.
        assertEquals("Menu", ((TextView) activity.findViewById(R.id.fab)).getText().toString());
        activity.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabLayout3).getVisibility());
        activity.findViewById(R.id.fab).performClick();
        run(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.fabLayout3).getVisibility());
        assertNull(next(activity));

        activity.findViewById(R.id.fab).performClick();
        // An item tap starts nothing while the menu is still closing; the screen opens only after
        // the animation has run.
        activity.findViewById(R.id.fabGallery).performClick();
        assertNull(next(activity));
        run(1000);
        assertEquals(SelectPipFrameActivity.class.getName(), nextClass(activity));

        activity.findViewById(R.id.fab).performClick();
        activity.findViewById(R.id.fabCreation).performClick();
        run(1000);
        assertEquals(CreationActivity.class.getName(), nextClass(activity));
    }

    @Test
    public void permissionsAreAskedAndTheirResultsStartThePickers() throws Exception {
        MainActivity activity = main();
        ShadowActivity shadow = shadowOf(activity);
        // Launch asks for camera and storage-write permission with request code 100.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // Back from request 100 they are asked again, until both are granted.
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        assertNotSame(request, shadow.getLastRequestedPermission());
        request = shadow.getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        assertSame(request, shadow.getLastRequestedPermission());

        // A grant for 102 (read storage) opens the gallery pick with request 222. A grant for 101
        // (camera) opens image capture with request 111.
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, granted);
        ShadowActivity.IntentForResult gallery = started(shadow);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(222, gallery.requestCode);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, granted);
        ShadowActivity.IntentForResult camera = started(shadow);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(111, camera.requestCode);
        // As the intent leaves the app, Android refuses a file:// output Uri on a target SDK of 24 or more.
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        Intent.class.getMethod("migrateExtraStreamToClipData", Context.class).invoke(camera.intent, activity);
        Intent.class.getMethod("prepareToLeaveProcess", Context.class).invoke(camera.intent, activity);

        // An empty grant array counts as denied and opens the "Could not load photo" dialog. Its
        // negative button opens this app's settings page, started with request code 222.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[0]);
        assertEquals("Could not load photo", title());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(50);
        ShadowActivity.IntentForResult details = started(shadow);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals(222, details.requestCode);
    }

    @Test
    public void aPickedPhotoIsCroppedAndOpensTheEditor() throws Exception {
        MainActivity activity = main();
        ShadowActivity shadow = shadowOf(activity);
        // A 40 by 30 solid image sent back as a gallery pick by its file Uri; the screen answers
        // by starting the cropper with CropImage's request code.
        File photo = image(new File(activity.getCacheDir(), "picked.png"), 40, 30, 0xff00ff00);
        Intent picked = new Intent().setData(Uri.fromFile(photo));
        activity.onActivityResult(222, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult crop = started(shadow);
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);

        // The real cropper is run on that intent. Stray launches are drained, then the cropper's
        // result is fed back. The editor must get position 0 and a path to a non-empty file.
        CropImageActivity cropper = start(CropImageActivity.class, crop.intent);
        while (next(activity) != null) ;
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent editor = next(activity);
        assertEquals(EditorPipFrameActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getIntExtra("position", -1));
        assertTrue(new File(editor.getStringExtra("file")).length() > 0);

        // The camera writes its photo through the output Uri, where the cropper reads it.
        Uri output = ImagePicker.getOutputFileUri();
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(111, Activity.RESULT_OK, null);
        crop = started(shadow);
        assertEquals(output, crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
        cropper = start(CropImageActivity.class, crop.intent);
        while (next(activity) != null) ;
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(new File(next(activity).getStringExtra("file")).length() > 0);

        // One that can't be read is a crop error.
        activity.getContentResolver().delete(output, null, null);
        activity.onActivityResult(111, Activity.RESULT_OK, null);
        cropper = start(CropImageActivity.class, started(shadow).intent);
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(cropper).getResultCode());
        while (next(activity) != null) ;
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertNull(next(activity));
    }
}
