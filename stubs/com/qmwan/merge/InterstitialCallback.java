package com.qmwan.merge;

/**
 * Stand-in for the ad SDK's interstitial callback.
 */
public interface InterstitialCallback {
    void onAdShow(double price);

    void onAdClicked();

    void onAdClosed();

    void onFail(String msg);
}
