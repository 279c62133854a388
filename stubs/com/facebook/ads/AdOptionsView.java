/* Stand-in for the Facebook Audience Network SDK: no ad comes from any network. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad's options icon, empty, at a small icon's size. */
public class AdOptionsView extends View {
    private static final int ICON_DP = 24;

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout layout) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(ICON_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
