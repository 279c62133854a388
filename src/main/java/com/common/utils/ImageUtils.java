package com.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.briledor.pipphotoeditor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Paths are "assets://folder/name" for bundled images, file paths, or URLs.
 */
public class ImageUtils {
    private static final String ASSETS = "assets://";

    public static void loadImageWithGlide(Context context, ImageView imageView, String path) {
        Object model = path != null && path.startsWith(ASSETS)
                ? Uri.parse("file:///android_asset/" + path.substring(ASSETS.length())) : path;
        Glide.with(context).load(model).placeholder(R.drawable.placeholder).into(imageView);
    }

    /**
     * Decodes a bitmap from a path of any of the kinds above but a URL; null when it can't be read.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (path != null && path.startsWith(ASSETS)) {
            return getBitmapFromAssets(context, path.substring(ASSETS.length()), 0, 0);
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes an asset, center-cropped to width x height when both are above 0.
     */
    public static Bitmap getBitmapFromAssets(Context context, String fileName, int width, int height) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null || width <= 0 || height <= 0 ? bitmap : scaleCenterCrop(bitmap, width, height);
        } catch (IOException e) {
            Log.e("ImageUtils", "getBitmapFromAssets-> " + e.getMessage());
            return null;
        }
    }

    /**
     * Scales the bitmap to cover newWidth x newHeight and cuts what lies outside, centred.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        float scale = Math.max((float) newWidth / source.getWidth(), (float) newHeight / source.getHeight());
        float width = scale * source.getWidth();
        float height = scale * source.getHeight();
        float left = (newWidth - width) / 2;
        float top = (newHeight - height) / 2;
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null, new RectF(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
