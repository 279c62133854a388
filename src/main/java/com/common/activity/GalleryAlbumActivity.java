package com.common.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.fragment.GalleryAlbumFragment;
import com.briledor.pipphotoeditor.R;

/**
 * Hosts the album list and an album's images in R.id.frame_container; the tapped image goes back
 * to the caller as "image_path" with RESULT_OK.
 */
public class GalleryAlbumActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_PATH = "image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_album);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, GalleryAlbumFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
