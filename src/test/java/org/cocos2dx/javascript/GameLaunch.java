package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.channels_oppo.XiaoMiSdkManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the engine's part: launches the game as a launcher would, then calls the bridge as the
 * game's scripts do, printing what the stand-ins log. Start: mvn -B test -Dtest=GameLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class GameLaunch {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        launch();
        XiaoMiSdkManager.channelLogin();
        run(0);
        XiaoMiSdkManager.showSplash();
        run(5);
        XiaoMiSdkManager.showBanner();
        XiaoMiSdkManager.showRewardVideo();
        run(15);
        XiaoMiSdkManager.showInterstitial("pause");
        run(5);
        XiaoMiSdkManager.showMessageButton();
        XiaoMiSdkManager.showMessage();
        run(0);
        System.out.println("getExtraParams returned: " + XiaoMiSdkManager.getExtraParams());
        XiaoMiSdkManager.hideBanner();
        XiaoMiSdkManager.hideMessageAd();
        run(0);
    }

    /** Starts the activity that the package's launcher intent names. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Lets the main looper's clock run for the seconds given, then waits for the GL thread. */
    static void run(int seconds) throws InterruptedException {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        final CountDownLatch done = new CountDownLatch(1);
        AppActivity._activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }
}
