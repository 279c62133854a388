/*
 * Opens a ViewPager over the file paths in the "files" extra, starting at the "position" extra (0
 * when it is missing), with the "appName" extra as the title; Up behaves like Back.
 */
package com.common.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.common.adapter.ScreenViewPagerAdapter;
import com.briledor.pipphotoeditor.R;

/**
 * Shows the saved images one per page, from the tapped one on, under the app's name.
 */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getIntent().getStringExtra("appName"));

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ScreenViewPagerAdapter(getIntent().getStringArrayListExtra("files"), false));
        // The page is set after the adapter is attached, so the tapped image shows first.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
