package com.qmwan.merge;

/**
 * Stand-in for the ad SDK's message ad callback.
 */
public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String msg);
}
