package com.tormezo.listener;

/**
 * Told when an interstitial has closed, or at once when none was shown, so the caller's flow goes
 * on.
 */
public interface MyAdListener {
    void onAdInterstitialClosed();
}
