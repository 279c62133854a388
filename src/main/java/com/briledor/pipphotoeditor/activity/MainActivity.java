/*
 * Runs the app's home screen: a navigation drawer, a three-entry floating menu, three cards and
 * the options menu all feed ids into one dispatcher, handleClick. That dispatcher opens the frame
 * picker, the creations screen, store pages, a share chooser or the exit dialog. A floating-menu
 * pick waits for the close animation to end before it is dispatched. A creations pick first shows
 * an interstitial, and its id waits in clickId until onAdInterstitialClosed replays it. On create
 * the screen also uses a launch counter in shared preferences to choose between a rating prompt
 * and an update check, fills the slider and more-apps row from intent extras, and asks for camera
 * and storage permissions.
 */
package com.briledor.pipphotoeditor.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tormezo.AdUtil;
import com.tormezo.AdsConfig;
import com.tormezo.AdsManager;
import com.tormezo.listener.MyAdListener;
import com.common.adapter.ScreenViewPagerAdapter;
import com.common.custom.ImagePicker;
import com.common.utils.FileUtils;
import com.beldarex.pip.activity.EditorPipFrameActivity;
import com.beldarex.pip.activity.SelectPipFrameActivity;
import com.google.android.material.navigation.NavigationView;
import com.briledor.pipphotoeditor.R;
import com.briledor.pipphotoeditor.adapter.MoreAppsAdapter;
import com.briledor.pipphotoeditor.model.MoreApps;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Home screen with a drawer, a floating action menu, a slider, a more-apps row and a native ad.
 * Actions can be deferred until an animation ends or an interstitial closes. The pending action is
 * kept in clickId and run later by handleClick.
 */
public class MainActivity extends AppCompatActivity
implements View.OnClickListener, MyAdListener, NavigationView.OnNavigationItemSelectedListener, MoreAppsAdapter.OnMoreAppsClickListener {

    /**
     * Log tag, used only by initPoints.
     */
    private static final String TAG = "MainActivity";

    /**
     * Set true by showFABMenu and false by closeFABMenu. The fab toggle reads it, and so does the
     * close animation's end listener, which uses it to skip hiding the rows if the menu was opened
     * again before the animation finished.
     */
    private boolean isFABOpen = false;

    /**
     * Id of the last chosen card, menu or drawer item, kept so a deferred action can be replayed
     * after an animation or an ad. It stays 0 until something is picked, and 0 matches no case in
     * handleClick because generated resource ids are never 0.
     */
    private int clickId = 0;
    /**
     * Indicator dots built by initPoints, one per slider page and indexed by page position. The
     * field stays null unless initSliders finds slides.
     */
    private ArrayList<ImageView> points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This is only a request; the runtime may ignore it.
        System.gc();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Puts the toolbar's drawer icon in step with the drawer's current state; the listener
        // added above keeps it in step afterwards.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The one fab button both opens and closes the menu, and isFABOpen decides which.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu(false);
                }
            }
        });

        // Tapping the dimmed background closes the menu with openView false, so no pending action
        // runs.
        findViewById(R.id.fabBGLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFABMenu(false);
            }
        });

        findViewById(R.id.fabGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card id is reused as the pending action, so handleClick serves the fab
                // entries and the cards with the same cases. It must be stored before
                // closeFABMenu(true), because the animation end listener reads it.
                clickId = R.id.cv_gallery;
                closeFABMenu(true);
            }
        });

        findViewById(R.id.fabCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickId = R.id.cv_camera;
                closeFABMenu(true);
            }
        });

        findViewById(R.id.fabCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickId = R.id.cv_creation;
                closeFABMenu(true);
            }
        });

        findViewById(R.id.more_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the more-apps link only when a saved config exists and its link is
                // non-empty; this is the same check as the nav_more case in handleClick.
                AdsConfig adsConfig = AdUtil.getSavedConfig(getApplicationContext());
                if(adsConfig != null && !adsConfig.getApp_more_link().isEmpty())
                    redirectStore(adsConfig.getApp_more_link());
            }
        });

        // The cards go through this activity's onClick, which sends the creations card through an
        // interstitial first.
        findViewById(R.id.cv_gallery).setOnClickListener(this);
        findViewById(R.id.cv_camera).setOnClickListener(this);
        findViewById(R.id.cv_creation).setOnClickListener(this);

        // Every fourth launch asks for a rating, otherwise checks for a newer version
        SharedPreferences preferences = getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE);
        // Worked cycle: with no key the count reads 1. Launches read 1, 2 and 3 and store 2, 3 and
        // 4. The fourth launch reads 4, finds 4 % 4 == 0, stores 1 again and shows the rate
        // dialog, so the cycle repeats every four launches.
        if (preferences.getInt("rate", 1) % 4 == 0) {
            Log.e("Rate", "true");
            preferences.edit().putInt("rate", 1).apply();
            openRateDialog();
        } else {
            Log.e("Rate", "false");
            preferences.edit().putInt("rate", preferences.getInt("rate", 1) + 1).apply();
            // Compares the stored "app_version" string, which defaults to empty, with the
            // installed versionName. Any mismatch, as TextUtils.equals judges it, shows the update
            // dialog.
            checkForUpdate(this, preferences.getString("app_version", ""));
        }

        initMoreApps();
        initSliders();
        // Runs after the views are set up, so the permission prompt appears over a built screen.
        requestMissingPermissions();
        ((AdsManager) getApplicationContext()).showNativeAd(findViewById(R.id.native_ad_container));
    }

    /**
     * Offers this app's store page. "Not now" has an empty handler, so it only dismisses the
     * dialog.
     */
    private void openRateDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        alertDialogBuilder.setTitle("Rate Our App");
        alertDialogBuilder.setMessage("Now times for rate !!! Did you like this app, please give best rate on our app, if already rated us so please ignore this massage. Thank you!!!");
        alertDialogBuilder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                redirectStore("https://play.google.com/store/apps/details?id=" + getPackageName());
            }
        });

        alertDialogBuilder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Skips showing a dialog window on an activity that is already finishing.
        if (!isFinishing()) {
            alertDialog.show();
        }

    }

    /**
     * Shows the update dialog pointing at this package's store page whenever the given version
     * string differs from the installed one.
     */
    private void checkForUpdate(Context context, String app_version) {
        if (!TextUtils.equals(app_version, getAppVersion(context))) {
            String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
            showUpdateDialog(context, link);
        }
    }

    /**
     * Returns the installed versionName. If the package lookup fails, it logs the failure and
     * returns an empty string.
     */
    private String getAppVersion(Context context) {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Version Error ", e.getMessage());
        }
        return result;
    }

    /**
     * Builds the dialog on the given context; the only caller passes this activity. "No, thanks"
     * just dismisses it.
     */
    private void showUpdateDialog(Context context, final String link) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redirectStore(link);
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Opens the url with ACTION_VIEW. Any exception from startActivity, such as no app able to
     * handle the link, is logged and does not propagate.
     */
    private void redirectStore(String url) {
        Log.e("URL", url);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("redirectStore", e.getMessage());
        }
    }

    /**
     * Sends a plain-text message with the app name and its store link through a chooser, so the
     * user picks the target app.
     */
    private void shareApp() {
        String strAppLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String appName = getString(R.string.app_name);
        String shareBody = "Hey! Download - " + appName + " - app at \n" + strAppLink;
        Intent intent = new Intent();
        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(intent, "Share App To"));
    }

    /**
     * Fills the horizontal more-apps row from the "moreApps" parcelable extra supplied by the
     * caller of this activity. If the extra is missing or empty, the row gets no adapter. Taps on
     * items return through setOnMoreAppClick.
     */
    private void initMoreApps() {
        if(getIntent() != null) {
            ArrayList<MoreApps> moreApps = getIntent().getParcelableArrayListExtra("moreApps");
            if(moreApps != null && !moreApps.isEmpty()) {
                RecyclerView rvMoreApps = findViewById(R.id.rv_more_apps);
                rvMoreApps.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rvMoreApps.setAdapter(new MoreAppsAdapter(moreApps, this));
            }
        }
    }

    /**
     * With "sliders" URLs in the intent, it hides the placeholder image and pages through them;
     * with none, it shows the placeholder.
     */
    private void initSliders() {
        if(getIntent() != null) {
            ArrayList<String> sliders = getIntent().getStringArrayListExtra("sliders");
            if(sliders != null && !sliders.isEmpty()) {
                findViewById(R.id.defaultImage).setVisibility(View.INVISIBLE);
                ScreenViewPagerAdapter adapter = new ScreenViewPagerAdapter(sliders, true);
                ((ViewPager) findViewById(R.id.viewPager)).setAdapter(adapter);
                // Must run before pages are selected, because onPageSelected indexes points from 0
                // to getCount() - 1 and expects one dot per page.
                initPoints(adapter.getCount());
                ((ViewPager) findViewById(R.id.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Repaints every dot on each page change. For example, with 3 pages and
                        // position 1, dot 1 gets the selected drawable and dots 0 and 2 get the
                        // plain one.
                        Resources res = getResources();
                        Drawable drawable;
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (i == position) {
                                drawable = res.getDrawable(R.drawable.bg_rounded_point_select);
                            } else {
                                drawable = res.getDrawable(R.drawable.bg_rounded_point);
                            }
                            points.get(i).setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                findViewById(R.id.defaultImage).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears any old dots first, so calling it again does not stack duplicates. The first dot
     * starts selected, to match the pager's initial page 0.
     */
    private void initPoints(int size) {
        LinearLayout layout_point = findViewById(R.id.layout_point);
        layout_point.removeAllViews();
        points = new ArrayList<>();
        int pointSize = getResources().getDimensionPixelSize(R.dimen._7sdp);
        for (int i = 0; i < size; i++) {
            ImageView img_point = new ImageView(this);
            img_point.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
            if (i == 0) {
                img_point.setImageResource(R.drawable.bg_rounded_point_select);
            } else {
                img_point.setImageResource(R.drawable.bg_rounded_point);
            }
            // The _2sdp dimension is truncated to whole pixels and applied on all sides inside
            // each _7sdp square.
            int padding = (int) getResources().getDimension(R.dimen._2sdp);
            Log.e(TAG, "initPoints: " + padding);
            img_point.setPadding(padding, padding, padding, padding);
            layout_point.addView(img_point, layoutParams);
            points.add(img_point);
        }
    }


    /**
     * A null app is ignored; otherwise its URL opens through redirectStore.
     */
    @Override
    public void setOnMoreAppClick(MoreApps app) {
        if(app != null)
            redirectStore(app.getAppUrl());
    }

    /**
     * The rows are made visible before they animate, so their slide can be seen. The fab rotates
     * 45 degrees with an overshoot.
     */
    private void showFABMenu() {
        isFABOpen = true;
        findViewById(R.id.fabLayout1).setVisibility(View.VISIBLE);
        findViewById(R.id.fabLayout2).setVisibility(View.VISIBLE);
        findViewById(R.id.fabLayout3).setVisibility(View.VISIBLE);
        findViewById(R.id.fabBGLayout).setVisibility(View.VISIBLE);

        ViewCompat.animate(findViewById(R.id.fab)).rotation(45.0F).withLayer().setDuration(300L).setInterpolator(new OvershootInterpolator(10.0F)).start();
        // Offsets of 168, 112 and 56 sdp stack the rows above the fab in equal steps: fabLayout2
        // is nearest, fabLayout1 is in the middle and fabLayout3 is at the top.
        findViewById(R.id.fabLayout3).animate().translationY(-getResources().getDimension(R.dimen._168sdp));
        findViewById(R.id.fabLayout1).animate().translationY(-getResources().getDimension(R.dimen._112sdp));
        findViewById(R.id.fabLayout2).animate().translationY(-getResources().getDimension(R.dimen._56sdp));
    }

    /**
     * Slides the rows back to 0 and hides them only after fabLayout3's animation ends. With
     * openView true, it then runs the action stored in clickId.
     */
    private void closeFABMenu(boolean openView) {
        isFABOpen = false;
        findViewById(R.id.fabBGLayout).setVisibility(View.GONE);
        ViewCompat.animate(findViewById(R.id.fab))
                .rotation(0.0F)
                .withLayer()
                .setDuration(300L)
                .setInterpolator(new OvershootInterpolator(10.0F))
                .start();

        findViewById(R.id.fabLayout1).animate().translationY(0);
        findViewById(R.id.fabLayout2).animate().translationY(0);
        // The listener stays on this view's animator, so later animations on it, including the one
        // in showFABMenu, also reach onAnimationEnd. Each call here replaces it with one that
        // captures the new openView.
        findViewById(R.id.fabLayout3).animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Skips the work when the menu was reopened, or when this end comes from the
                // opening animation.
                if (!isFABOpen) {
                    findViewById(R.id.fabLayout1).setVisibility(View.GONE);
                    findViewById(R.id.fabLayout2).setVisibility(View.GONE);
                    findViewById(R.id.fabLayout3).setVisibility(View.GONE);

                    if(openView) {
                        // A creations pick waits for the interstitial, and onAdInterstitialClosed
                        // dispatches it; every other pick is dispatched straight away.
                        if(clickId == R.id.cv_creation) {
                            ((AdsManager) getApplicationContext()).showInterstitialAd(MainActivity.this);
                        } else {
                            handleClick(clickId);
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Inflates the toolbar menu; its item ids go to handleClick through onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu id, including home, is stored and dispatched. Ids with no case in
        // handleClick do nothing.
        clickId = item.getItemId();
        handleClick(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the three cards. The creations card shows an interstitial first; clickId keeps its
     * id for onAdInterstitialClosed.
     */
    @Override
    public void onClick(View view) {
        clickId = view.getId();
        if(clickId == R.id.cv_creation) {
            ((AdsManager) getApplicationContext()).showInterstitialAd(this);
        } else {
            handleClick(view.getId());
        }
    }

    /**
     * Shared dispatcher for card, fab, toolbar and drawer ids. Several ids map to one action, and
     * any id without a case does nothing.
     */
    private void handleClick(int id) {
        switch (id) {
            // All three ids fall through to the same action: opening this package's store page.
            case R.id.nav_rate:
            case R.id.nav_camera:
            case R.id.cv_camera:
                Log.e("Menu", "rate");
                redirectStore("https://play.google.com/store/apps/details?id=" + getPackageName());
                break;

            // Uses the same saved-config check as the more_text link.
            case R.id.nav_more:
                Log.e("Menu", "more");
                AdsConfig adsConfig = AdUtil.getSavedConfig(getApplicationContext());
                if(adsConfig != null && !adsConfig.getApp_more_link().isEmpty())
                    redirectStore(adsConfig.getApp_more_link());
                break;

            // The gallery card and drawer entry both open the frame selection screen.
            case R.id.nav_gallery:
            case R.id.cv_gallery:
                startActivity(new Intent(this, SelectPipFrameActivity.class));
                break;

            // Both ids reach this case both directly and after an interstitial.
            case R.id.cv_creation:
            case R.id.nav_album:
                startActivity(new Intent(this, CreationActivity.class));
                break;

            case R.id.nav_share:
                Log.e("Menu", "share");
                shareApp();
                break;

            case R.id.nav_exit:
                Log.e("Menu", "exit");
                showExitDialog();
                break;
        }
    }

    /**
     * Chains picking into editing. A gallery or camera result is sent to the crop screen, and a
     * successful crop is turned into a file and opened in the frame editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ImagePicker.REQUEST_GALLERY && resultCode == AppCompatActivity.RESULT_OK) {
            if (data != null) {
                // The gallery result's data URI is handed to the crop screen.
                CropImage.activity(data.getData()).start(this);
            } else {
                Log.e("SelectPhotoFrame", "onActivityResult-> crop data missing");
            }
        } else if (requestCode == ImagePicker.REQUEST_CAMERA && resultCode == AppCompatActivity.RESULT_OK) {
            // Uses the URI that ImagePicker reports instead of the returned intent, so data is not
            // read here.
            CropImage.activity(ImagePicker.getOutputFileUri()).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before resultCode is checked, so both the OK branch and the error
            // branch can use it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == AppCompatActivity.RESULT_OK) {
                if (result != null) {
                    try {
                        // If FileUtils.from throws an IOException, the trace is printed and no
                        // editor opens; a null file also opens nothing.
                        File file = FileUtils.from(this, result.getUri());

                        if (file != null) {
                            Intent intent = new Intent(this, EditorPipFrameActivity.class);
                            intent.putExtra("file", file.getAbsolutePath());
                            // The editor gets the cropped file's absolute path and a position of
                            // 0.
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }  else {
                    Log.e("EditorPhotoFrame", "onActivityResult-> crop result missing");
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                if (result != null) {
                    Log.e("EditorPhotoFrame", "onActivityResult-> crop error-> " + result.getError().getMessage());
                }
            }
        } else if(requestCode == 100) {
            // A result for request code 100 reruns the permission check, which asks again only if
            // something is still denied.
            requestMissingPermissions();
        }
    }

    /**
     * Below API 23, checkSelfPermission is not called and nothing is requested here.
     */
    private void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If either permission is missing, both are requested together under code 100.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    /**
     * Handles code 102 as storage, opening the gallery on grant, and code 101 as camera, opening
     * the camera on grant. On denial it shows the settings dialog. Results under code 100, which
     * requestMissingPermissions uses, match neither branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 102) {
            // Only the first grant result is checked, and an empty array counts as denied.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Storage Permission", "Granted");
                ImagePicker.fromGallery(this);
            } else {
                Log.e("Storage Permission", "not Granted");
                showAppSettingDialog("storage");
            }
        }

        if (requestCode == 101) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Camera Permission", "Granted");
                ImagePicker.fromCamera(this);
            } else {
                Log.e("Camera Permission", "not Granted");
                showAppSettingDialog("camera");
            }
        }
    }

    /**
     * Puts the permission name into the message. "Ok" only dismisses the dialog; "Give Permission"
     * opens the app details screen under request code 222.
     */
    private void showAppSettingDialog(String name) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Could not load photo");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(getResources().getString(R.string.app_name) + "  doesn't work without access of " + name + " to your photos. Please turn it on in settings > App permission.");
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        alertDialogBuilder.setNegativeButton("Give Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(ImagePicker.newAppDetailsIntent(MainActivity.this), 222);
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        if (!isFinishing()) alertDialog.show();
    }

    /**
     * Replays the id saved before the interstitial, either cv_creation or nav_album, so both reach
     * CreationActivity through handleClick.
     */
    @Override
    public void onAdInterstitialClosed() {
        handleClick(clickId);
    }

    /**
     * Closes the drawer before acting. The drawer's album entry waits for an interstitial, as the
     * creations card does. Returning false leaves the item unmarked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        clickId = item.getItemId();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        if(clickId == R.id.nav_album) {
            ((AdsManager) getApplicationContext()).showInterstitialAd(this);
        } else {
            handleClick(clickId);
        }
        return false;
    }

    /**
     * Back first closes an open drawer; only when the drawer is closed does it ask whether to
     * exit.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    /**
     * Asks before finishing the activity; "yes" finishes it and "no" only dismisses the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogStyle)
                .setTitle("Exit ?")
                .setMessage("Are you sure you want to exit?");
        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Not cancelable, so back presses and outside taps cannot dismiss it; only a button closes
        // it.
        alertDialog.setCancelable(false);
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

}
