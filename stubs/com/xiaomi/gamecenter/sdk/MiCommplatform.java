package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Xiaomi's game-center SDK: it logs that the player agreed.
 */
public class MiCommplatform {

    private static final MiCommplatform sInstance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
        Log.i("MiCommplatform", "onUserAgreed " + activity.getLocalClassName());
    }
}
