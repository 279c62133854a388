package com.common.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.common.fragment.FragmentMoreSticker;
import com.google.android.material.tabs.TabLayout;
import com.briledor.pipphotoeditor.R;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * One tab per sticker category, a folder under the "stickers" assets; the chosen category's grid
 * returns the tapped sticker as "sticker" with RESULT_OK.
 */
public class StickersActivity extends AppCompatActivity {
    private static final String STICKERS = "stickers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Stickers");

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab shows a new FragmentMoreSticker for its category, made at once.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, FragmentMoreSticker.newInstance((String) tab.getTag()))
                        .commitNow();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Some asset managers list the files below the folder with their subpaths: a category is
        // the first part of each name, once.
        LinkedHashSet<String> categories = new LinkedHashSet<>();
        try {
            for (String name : getAssets().list(STICKERS)) {
                categories.add(name.split("/")[0]);
            }
        } catch (IOException e) {
            Log.e("StickersActivity", "categories-> " + e.getMessage());
        }
        for (String category : categories) {
            tabs.addTab(tabs.newTab().setText(category).setTag(STICKERS + "/" + category));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
