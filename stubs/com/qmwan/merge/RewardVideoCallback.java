package com.qmwan.merge;

/**
 * Stand-in for the ad SDK's reward video callback.
 */
public interface RewardVideoCallback {
    void onAdShow(double price);

    void onAdClose();

    void onVideoComplete();

    void onVideoError(int errorCode, String msg);

    void onReward(String prop, String count, double revenue);

    void onAdClick();

    void onFail(int errorCode, String errorMessage);
}
