/* Stand-in for the photofilters library: a few colour filters computed on the pixels in Java. */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    private final String name;
    private final float[] matrix;

    /** A filter that leaves the image as it is. */
    public Filter() {
        this("", null);
    }

    public Filter(String name, float[] matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public String getName() {
        return name;
    }

    /** Filters the bitmap in place when it is mutable, else a mutable copy of it. */
    public Bitmap processFilter(Bitmap bitmap) {
        if (matrix == null) return bitmap;
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth(), height = out.getHeight();
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] in = new int[4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            in[0] = (p >> 16) & 0xff;
            in[1] = (p >> 8) & 0xff;
            in[2] = p & 0xff;
            in[3] = p >>> 24;
            int argb = 0;
            for (int row = 0; row < 4; row++) {
                float v = matrix[row * 5 + 4];
                for (int c = 0; c < 4; c++) v += matrix[row * 5 + c] * in[c];
                int channel = Math.max(0, Math.min(255, Math.round(v)));
                argb |= channel << (row == 3 ? 24 : 16 - 8 * row);
            }
            pixels[i] = argb;
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
