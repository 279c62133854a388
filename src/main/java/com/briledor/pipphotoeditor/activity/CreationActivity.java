/*
 * Shows the app's saved images in a three-column grid and opens a tapped image in PreviewActivity,
 * with an interstitial ad in between. Each onResume finds the folder named after the app and calls
 * loadImages, which refills the shared dataListPhoto off the main thread and filters entries
 * through checkFile. A tap stores the path in selectedFile and asks the application's AdsManager
 * for an interstitial. onAdInterstitialClosed then sends the whole list and the tapped index to
 * the preview screen.
 */
package com.briledor.pipphotoeditor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormezo.AdsManager;
import com.tormezo.listener.MyAdListener;
import com.common.activity.PreviewActivity;
import com.common.utils.FileUtils;
import com.briledor.pipphotoeditor.R;
import com.briledor.pipphotoeditor.adapter.PhotoImageAdapter;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends AppCompatActivity implements MyAdListener, PhotoImageAdapter.OnPhotosClickListener {
    /**
     * Image suffixes that checkFile matches case-sensitively; onCreate fills it before any load
     * can run.
     */
    private ArrayList<String> FORMAT_IMAGE = new ArrayList<>();
    private PhotoImageAdapter imageAdapter;
    /**
     * One list shared by the adapter, the background loader and the preview intent; loadImages
     * clears and refills this same object.
     */
    private ArrayList<String> dataListPhoto = new ArrayList<>();
    /**
     * Set on a tap and read only after the ad step, so the path survives until
     * onAdInterstitialClosed runs.
     */
    private String selectedFile;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
        // Matching is case-sensitive, so each spelling is listed; "a.Jpg" matches none of these
        // six and is skipped.
        this.FORMAT_IMAGE.add(".PNG");
        this.FORMAT_IMAGE.add(".JPEG");
        this.FORMAT_IMAGE.add(".jpg");
        this.FORMAT_IMAGE.add(".png");
        this.FORMAT_IMAGE.add(".jpeg");
        this.FORMAT_IMAGE.add(".JPG");
        RecyclerView rvImageList = findViewById(R.id.rv_image_list);
        rvImageList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        this.imageAdapter = new PhotoImageAdapter(this.dataListPhoto, this);
        rvImageList.setAdapter(this.imageAdapter);
        ((AdsManager) getApplicationContext()).showBannerAds(findViewById(R.id.banner_ad_container));
    }

    @Override
    public void setOnPhotoClick(String file, View view) {
        // Kept for later, because the preview opens from the ad callback, not here.
        this.selectedFile = file;
        AdsManager adsManager = (AdsManager) getApplicationContext();
        if (adsManager != null) {
            // The activity passes itself as the listener, so the ad flow can reach
            // onAdInterstitialClosed.
            adsManager.showInterstitialAd(this);
        } else {
            onAdInterstitialClosed();
        }

    }

    @Override
    public void onAdInterstitialClosed() {
        if (this.dataListPhoto != null && !this.dataListPhoto.isEmpty() && !this.selectedFile.isEmpty()) {
            // Gives the preview its starting image; tapping the third grid cell gives position 2.
            int position = this.dataListPhoto.indexOf(this.selectedFile);

            Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
            intent.putExtra("appName", getResources().getString(R.string.app_name));
            intent.putStringArrayListExtra("files", this.dataListPhoto);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, so images saved elsewhere appear when the user returns.
        File directory = FileUtils.getFolderName(getString(R.string.app_name));
        if (directory != null) {
            // The no-image text is hidden as soon as the folder exists; onPostExecute shows it
            // again if nothing loads.
            findViewById(R.id.txtnoimage).setVisibility(View.INVISIBLE);
            if (directory.isDirectory()) {
                Log.e("My Album", "found Directory");
                loadImages(directory.getAbsolutePath());
            }
        } else {
            Log.e("My Album", "Not found Directory");
            findViewById(R.id.txtnoimage).setVisibility(View.VISIBLE);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadImages(final String folderPath) {
        new AsyncTask<Void, Void, ArrayList<String>>() {
            public void onPreExecute() {
                super.onPreExecute();
                // Clearing first stops repeated resumes from adding the same paths twice.
                CreationActivity.this.dataListPhoto.clear();
                if (CreationActivity.this.imageAdapter != null) {
                    CreationActivity.this.imageAdapter.notifyDataSetChanged();
                }
                CreationActivity.this.findViewById(R.id.loadProgressBar).setVisibility(View.VISIBLE);
            }

            public ArrayList<String> doInBackground(Void... params) {
                File file = new File(folderPath);
                // listFiles gives null for a path that is no folder or can't be listed; then no
                // image is added.
                File[] listed = file.listFiles();
                if (listed != null) {
                    for (File f : listed) {
                        // checkFile lets non-files through, so this isDirectory test is what
                        // removes subfolders.
                        if (f.exists() && CreationActivity.this.checkFile(f) && !f.isDirectory()) {
                            CreationActivity.this.dataListPhoto.add(f.getAbsolutePath());
                        }
                    }
                }
                // Returns the shared list itself, so onPostExecute gets the same object the
                // adapter was built with.
                return CreationActivity.this.dataListPhoto;
            }

            public void onPostExecute(ArrayList<String> files) {
                super.onPostExecute(files);
                CreationActivity.this.findViewById(R.id.loadProgressBar).setVisibility(View.INVISIBLE);
                // An empty folder, or one with no matching images, ends here with the no-image
                // text shown.
                if (files == null || files.isEmpty()) {
                    CreationActivity.this.findViewById(R.id.txtnoimage).setVisibility(View.VISIBLE);
                    return;
                }
                if (CreationActivity.this.imageAdapter != null) {
                    CreationActivity.this.imageAdapter.setList(files);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Non-files pass; files must be visible, non-empty and carry an image extension.
    private boolean checkFile(File file) {
        if (file == null) {
            return false;
        }
        if (!file.isFile()) {
            return true;
        }
        String fileName = file.getName();
        // Names starting with a dot and zero-byte files are rejected, so ".thumb.png" is dropped.
        if (fileName.startsWith(".") || file.length() == 0) {
            return false;
        }
        // The first suffix that matches accepts the file; "IMG_1.JPG" passes on ".JPG", the sixth
        // entry.
        for (int j = 0; j < this.FORMAT_IMAGE.size(); j++) {
            if (fileName.endsWith(this.FORMAT_IMAGE.get(j))) {
                return true;
            }
        }
        return false;
    }
}
