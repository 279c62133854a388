/*
 * Reads the whole app_data.json asset into a UTF-8 string; if the asset cannot be opened or read,
 * it logs the error and returns null.
 */
package com.briledor.pipphotoeditor.custom;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The bundled copy of the app data, used offline when nothing is cached.
 */
public class JsonData {
    public static String loadJSONFromAsset(Context context) {
        try (InputStream is = context.getAssets().open("app_data.json")) {
            // The buffer is sized by available() and filled in one read; a read of -1 gives an
            // empty string through Math.max.
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            return new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("JsonData", "loadJSONFromAsset-> " + e.getMessage());
            return null;
        }
    }
}
