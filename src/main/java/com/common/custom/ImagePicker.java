/*
 * Launches the system image picker or the camera for an activity, which later gets the outcome in
 * onActivityResult under REQUEST_GALLERY or REQUEST_CAMERA. The camera is told to write to
 * getOutputFileUri, and that Uri names the same file on every call, so it can be built again once
 * the result arrives.
 */
package com.common.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.tormezo.AdsManager;

import java.io.File;

/**
 * Starts the gallery picker (result 222) or the camera (result 111), which writes into
 * getOutputFileUri(), a content Uri from the app's FileProvider.
 */
public class ImagePicker {
    public static final int REQUEST_CAMERA = 111;
    public static final int REQUEST_GALLERY = 222;

    public static final String AUTHORITY = "com.briledor.pipphotoeditor.fileprovider";

    public static Uri getOutputFileUri() {
        File dir = AdsManager.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The file name is fixed, so each capture overwrites the last one. getUriForFile throws
        // IllegalArgumentException unless the authority and this folder match a FileProvider set
        // up for the app.
        return FileProvider.getUriForFile(AdsManager.getContext(), AUTHORITY, new File(dir, "camera_photo.jpg"));
    }

    public static void fromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void fromCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputFileUri());
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static Intent newAppDetailsIntent(Context context) {
        // Opens the system settings page of this app's own package.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
