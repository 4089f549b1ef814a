/*
 * Each test launches the game from its launcher intent, calls the static entry points of
 * XiaoMiSdkManager as the game's scripts would, and then checks the effects. It reads those
 * effects from the static fields of AppActivity, from the entries in Robolectric's ShadowLog, from
 * the dialogs in ShadowDialog, and from the placeholder views it finds by their content
 * description. GameLaunch.run moves time forward: it advances the main looper's clock, so delayed
 * closes happen, and it waits until the GL thread's queue has run.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.cocos2dx.javascript.channels_oppo.AppConfig;
import org.cocos2dx.javascript.channels_oppo.XiaoMiSdkManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job as the game's scripts call it, on the game launched from its launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaoMiSdkManagerTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new launch for each test replaces AppActivity._activity and mExpressContainer, so each
        // test sees its own activity and container.
        activity = GameLaunch.launch();
    }

    @Test
    public void startSetsTheActivityAndContainerAndStartsTheSdkWithAppConfig() {
        assertSame(activity, AppActivity._activity);
        // addContentView puts the container in the frame with id android.R.id.content, so that
        // frame is its parent.
        assertSame(activity.findViewById(android.R.id.content), AppActivity.mExpressContainer.getParent());
        // A count of exactly one shows that init ran once for this launch, with the values from
        // AppConfig.
        assertEquals(1, logged("init " + AppConfig.appid + " " + AppConfig.channel));
        assertEquals(1, logged("initUM " + AppConfig.umengKey + " " + AppConfig.channel));
    }

    @Test
    public void channelLoginPrintsSuccess() throws Exception {
        // System.out is swapped for a buffer so the println from the login can be read, and it is
        // put back before the assert.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        XiaoMiSdkManager.channelLogin();
        // run(0) drains the main looper so the login callback posted with runOnUiThread runs
        // before the output is read.
        GameLaunch.run(0);
        System.setOut(out);
        assertTrue(printed.toString().contains("login success code:0"));
    }

    @Test
    public void splashClosesAfterItsTime() throws Exception {
        XiaoMiSdkManager.showSplash();
        Dialog splash = ShadowDialog.getLatestDialog();
        // The splash closes on a 5000 ms timer: at 4 s it still shows, and one more second reaches
        // 5 s, when the delayed task dismisses it.
        GameLaunch.run(4);
        assertTrue(splash.isShowing());
        GameLaunch.run(1);
        assertFalse(splash.isShowing());
    }

    @Test
    public void rewardVideoWatchedToTheEndReportsFinish() throws Exception {
        XiaoMiSdkManager.showRewardVideo();
        // 15 s matches the reward video's 15000 ms timer, so the video ends by itself and its
        // completion path runs before the log is counted.
        GameLaunch.run(15);
        assertEquals(1, logged("evalString FMJava.listener_Video_finish();"));
    }

    @Test
    public void interstitialShowsAtItsTagAndAClickSetsIsShowSplash() throws Exception {
        // It is set false first, so a true value afterwards can only come from the click.
        XiaoMiSdkManager.IsShowSplash = false;
        XiaoMiSdkManager.showInterstitial("pause");
        // The interstitial's placeholder lives in the dialog's window and not in the activity, so
        // the search starts at the dialog's decor view.
        placeholder(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "pause").performClick();
        // Five seconds reaches the interstitial's 5000 ms timer, so the dialog closes and its
        // callbacks run before the check.
        GameLaunch.run(5);
        assertTrue(XiaoMiSdkManager.IsShowSplash);
    }

    @Test
    public void bannerShowsInTheContainerThenHides() {
        XiaoMiSdkManager.showBanner();
        // A shown banner is one placeholder added to the container, and hiding it removes it
        // again, leaving zero children.
        assertEquals(1, AppActivity.mExpressContainer.getChildCount());
        XiaoMiSdkManager.hideBanner();
        assertEquals(0, AppActivity.mExpressContainer.getChildCount());
    }

    @Test
    public void messageShowsAtTheBottom() {
        XiaoMiSdkManager.showMessage();
        View message = placeholder(activity.getWindow().getDecorView(), "msg_tm");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) message.getLayoutParams()).gravity);
    }

    @Test
    public void extraParamsAreThoseOfTheShownMessageAd() {
        // Hiding first leaves no message ad shown, so the empty string is the result for an ad
        // that is not shown.
        XiaoMiSdkManager.hideMessageAd();
        assertEquals("", XiaoMiSdkManager.getExtraParams());
        XiaoMiSdkManager.showMessage();
        assertTrue(XiaoMiSdkManager.getExtraParams().contains("msg_tm"));
    }

    @Test
    public void rewardVideoClosedBeforeItsEndReportsCloseEvenAfterAFinishedOne() throws Exception {
        // A finish left from an earlier video is simulated, so the test can show that closing this
        // one early still reports a close.
        XiaoMiSdkManager.VideoComplete = true;
        XiaoMiSdkManager.showRewardVideo();
        // The back press dismisses the dialog before its timer runs, so the completion callback
        // never runs and only the close does.
        ShadowDialog.getLatestDialog().onBackPressed();
        GameLaunch.run(0);
        assertEquals(1, logged("listener_Video_Close"));
        assertEquals(0, logged("listener_Video_finish"));
    }

    @Test
    public void rewardVideoWhileAFullScreenAdIsOpenReportsError() throws Exception {
        // The open splash keeps the full-screen slot taken, so the reward video is refused; run(5)
        // then lets the splash close.
        XiaoMiSdkManager.showSplash();
        XiaoMiSdkManager.showRewardVideo();
        GameLaunch.run(5);
        assertEquals(1, logged("listener_Video_Error"));
    }

    @Test
    public void messageButtonRunsOneTimerAClickShowsItAgainAndHidingStopsBoth() throws Exception {
        XiaoMiSdkManager.showMessageButton();
        // A second call is made on purpose: the assert below expects a single timer thread and not
        // two.
        XiaoMiSdkManager.showMessageButton();
        View button = placeholder(activity.getWindow().getDecorView(), "msg_an");
        button.performClick();
        assertNull(button.getParent());
        assertNotNull(placeholder(activity.getWindow().getDecorView(), "msg_an"));
        Thread timer = null;
        int timers = 0;
        // Threads of java.util.Timer are named "Timer-" followed by a number by default, which is
        // how the timer is found here.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timer = thread;
                timers++;
            }
        }
        assertEquals(1, timers);
        XiaoMiSdkManager.hideMessageAd();
        assertNull(placeholder(activity.getWindow().getDecorView(), "msg_an"));
        // join waits up to one second for the timer thread to end after the hide.
        timer.join(1000);
        assertFalse(timer.isAlive());
    }

    /**
     * It counts the log entries whose message contains the text as a substring, so a short name
     * like "listener_Video_Close" matches the whole script string.
     */
    private static int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** The placeholder labelled with the ad's tag under root, or null. */
    private static View placeholder(View root, String tag) {
        ArrayList<View> found = new ArrayList<View>();
        // It matches on the content description, which each placeholder carries as its ad's tag,
        // and returns the first match.
        root.findViewsWithText(found, tag, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }
}
