/* Stand-in for the Google Mobile Ads SDK: no ad comes from any network. */
package com.google.android.gms.ads;

public enum AdSize {
    BANNER(320, 50);

    final int widthDp;
    final int heightDp;

    AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
