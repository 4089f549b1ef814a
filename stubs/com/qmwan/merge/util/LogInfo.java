package com.qmwan.merge.util;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger.
 */
public class LogInfo {

    public static void error(String msg) {
        Log.e("LogInfo", msg);
    }
}
