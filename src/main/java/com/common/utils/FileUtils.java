package com.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies what the Uri points at into a file of the app's cache; null when nothing can be read.
     */
    public static File from(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return file;
        }
    }

    /**
     * The app's folder of saved pictures, or null when it does not exist yet.
     */
    public static File getFolderName(String appName) {
        File folder = folder(appName);
        return folder.exists() ? folder : null;
    }

    /**
     * The app's folder of saved pictures, made when missing.
     */
    public static File createFolder(String appName) throws IOException {
        File folder = folder(appName);
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot make " + folder);
        return folder;
    }

    private static File folder(String appName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
