/*
 * Pages through image paths or URLs: it builds a fresh ImageView for each page the pager requests
 * and removes it when the page is dropped. The ImageView itself is the page key returned to the
 * pager, so isViewFromObject compares by identity.
 */
package com.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.common.utils.ImageUtils;

import java.util.ArrayList;

/**
 * One image page per path or URL; centerCrop fills each page, else the whole image shows.
 */
public class ScreenViewPagerAdapter extends PagerAdapter {
    private final ArrayList<String> images;
    private final boolean centerCrop;

    public ScreenViewPagerAdapter(ArrayList<String> images, boolean centerCrop) {
        this.images = images;
        this.centerCrop = centerCrop;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // CENTER_CROP fills the page and cuts off the overflow, while FIT_CENTER shows the whole
        // image and leaves empty bands.
        imageView.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        ImageUtils.loadImageWithGlide(container.getContext(), imageView, images.get(position));
        // The view must be added to the container here; the pager only keeps the returned key.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView that instantiateItem returned, so removing it undoes that
        // add.
        container.removeView((View) object);
    }
}
