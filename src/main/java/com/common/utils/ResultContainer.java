/*
 * A single process-wide map from key to Bitmap: putImage with an existing key replaces the earlier
 * bitmap, and getImage returns null for a key that was never stored.
 */
package com.common.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Hands bitmaps between screens and fragments by key.
 */
public class ResultContainer {
    private static final ResultContainer instance = new ResultContainer();
    private final HashMap<String, Bitmap> images = new HashMap<>();

    public static ResultContainer getInstance() {
        return instance;
    }

    public void putImage(String key, Bitmap image) {
        images.put(key, image);
    }

    public Bitmap getImage(String key) {
        return images.get(key);
    }
}
