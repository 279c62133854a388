/* Stand-in for the photofilters library: a few colour filters computed on the pixels in Java. */
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.Arrays;
import java.util.List;

public class FilterPack {
    /**
     * Each filter is a 4x5 colour matrix over R, G, B, A and a constant, as ColorMatrix takes it.
     */
    public static List<Filter> getFilterPack(Context context) {
        return Arrays.asList(
                new Filter("Mono", new float[]{
                        0.299f, 0.587f, 0.114f, 0, 0,
                        0.299f, 0.587f, 0.114f, 0, 0,
                        0.299f, 0.587f, 0.114f, 0, 0,
                        0, 0, 0, 1, 0}),
                new Filter("Sepia", new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0}),
                new Filter("Invert", new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0}),
                new Filter("Warm", new float[]{
                        1.1f, 0, 0, 0, 20,
                        0, 1, 0, 0, 0,
                        0, 0, 0.85f, 0, 0,
                        0, 0, 0, 1, 0}));
    }
}
