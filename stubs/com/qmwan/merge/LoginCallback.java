package com.qmwan.merge;

/**
 * Stand-in for the ad SDK's channel login callback.
 */
public interface LoginCallback {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
