/*
 * Connects the Cocos game to the channel and ad SDKs through static methods. initSdk sets up
 * SdkManager and MiCommplatform with the AppConfig values. The show and hide methods post SDK
 * calls onto the Android UI thread through AppActivity._activity. Ad results go back to JavaScript
 * as FMJava listener calls queued on the GL thread through Cocos2dxJavascriptJavaBridge. Static
 * fields carry state between callbacks: VideoComplete links a reward video's completion to its
 * close, and Isperiod with timer keeps one repeating refresh of the message button ad running
 * until hideMessageAd.
 */
package org.cocos2dx.javascript.channels_oppo;

import com.qmwan.merge.InterstitialCallback;
import com.qmwan.merge.LoginCallback;
import com.qmwan.merge.MessageCallback;
import com.qmwan.merge.RewardVideoCallback;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.util.LogInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class XiaoMiSdkManager {

    /**
     * Set to true when a reward video or an interstitial is clicked; no code in this class reads
     * it or sets it back to false.
     */
    public static boolean IsShowSplash = false;
    //视频广告是否播放完成
    public static boolean VideoComplete = false;
    /**
     * Every method here uses AppActivity._activity, so it must be set before this or any other
     * method runs.
     */
    public static void initSdk(){
        SdkManager.init(AppActivity._activity,AppConfig.appid,AppConfig.channel,false);
        SdkManager.initUM(AppActivity._activity,AppConfig.umengKey,AppConfig.channel);
        MiCommplatform.getInstance().onUserAgreed(AppActivity._activity);
    }


    /**
     * Only logs the outcome: neither callback passes the code or message on to the game.
     */
    public static void channelLogin(){
        LogInfo.error("channelLogin");

        //小米登录
        SdkManager.channelLogin(AppActivity._activity, new LoginCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                System.out.println("登录 login success code:" + code + " s:" + msg);
            }

            @Override
            public void onFail(int code, String msg) {
                System.out.println("登录 login fail code:" + code + " s:" + msg);
            }
        });
    }

    

    public static void showSplash(){

        // Posted to the UI thread so the SDK's view work runs there, whatever thread called this
        // method.
        AppActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.showSplash("splash");
                LogInfo.error("开屏广告");
            }
        });
    }


    //奖励视频
    public static void showRewardVideo(){
        // Cleared before the show is posted so a completion left over from an earlier video cannot
        // make this one count as finished.
        VideoComplete = false;
        AppActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.showRewardVideo("video", new RewardVideoCallback() {
                    @Override
                    public void onAdShow(double price) {
                        LogInfo.error("视频广告 reward onAdShow:" + price);
                    }

                    @Override
                    public void onAdClose() {
                        LogInfo.error("视频广告 reward onAdClose");
                        // Picks the game event by whether onVideoComplete ran for this video: true
                        // sends listener_Video_finish, and false, such as after closing early,
                        // sends listener_Video_Close.
                        if (VideoComplete) {
                            // evalString is queued on the GL thread, where the Cocos JavaScript
                            // side runs, not on the thread that delivers this callback.
                            AppActivity._activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("FMJava.listener_Video_finish();");
                                }
                            });
                        } else {
                            AppActivity._activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("FMJava.listener_Video_Close();");
                                }
                            });
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogInfo.error("视频广告 reward onVideoComplete");
                        // Only records completion; the game is told later, in onAdClose.
                        VideoComplete = true;
                    }

                    @Override
                    public void onVideoError(int errorCode, String msg) {
                        // Only logged; unlike onFail, no FMJava listener is called for a playback
                        // error.
                        LogInfo.error("视频广告 reward onVideoError:" + msg);
                    }

                    @Override
                    public void onReward(String prop, String count, double revenue) {
                        // The reward values are only logged; the game grants rewards from
                        // listener_Video_finish.
                        LogInfo.error("视频广告 reward onReward:" + revenue);
                    }

                    @Override
                    public void onAdClick() {
                        LogInfo.error("视频广告 reward onAdClick");
                        IsShowSplash = true;
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        LogInfo.error("视频广告 main activity onFail:" + errorMessage);
                        // A failed load or show is reported to the game as listener_Video_Error.
                        AppActivity._activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("FMJava.listener_Video_Error();");
                            }
                        });
                    }

                });
            }
        });

    }

    //插屏广告
    public static void showInterstitial(final String tag) {

        AppActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tag picks the placement; every callback only logs, so the game gets no event
                // from an interstitial.
                SdkManager.showInterstitial(tag, new InterstitialCallback() {
                    @Override
                    public void onAdShow(double price) {
                        LogInfo.error("插屏广告 interstitial onAdShow:" + price);
                    }

                    @Override
                    public void onAdClicked() {
                        LogInfo.error("插屏广告 interstitial onAdClicked");
                        IsShowSplash = true;
                    }

                    @Override
                    public void onAdClosed() {
                        LogInfo.error("插屏广告 interstitial onADClosed");
                    }

                    @Override
                    public void onFail(String msg) {
                        LogInfo.error("插屏广告 onFail:" + msg);
                    }
                });
            }
        });
    }

    public static void showBanner() {
        AppActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Draws into AppActivity.mExpressContainer, so that container must exist when this
                // runs.
                SdkManager.showBanner("banner", AppActivity.mExpressContainer);
            }
        });
    }

    public static void hideBanner() {
        AppActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.hideBanner();
            }
        });
    }

    /**
     * Seconds between refreshes of the message button ad. It is read only when a timer is created,
     * so changing it later does not alter a running timer.
     */
    public static long period = 30;
    public static void showMessageButton() {
        LogInfo.error("按钮信息流 showMessageButton");
        //配置的刷新频率，单位为s
        period = 30;

        // Runs before the show is posted. It returns at once if a timer is already running;
        // otherwise it starts one whose first tick comes immediately.
        MessageButtonTimer();

        AppActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.showMessageButton("msg_an", new MessageCallback() {
                    @Override
                    public void onAdShow() {
                        LogInfo.error("按钮信息流 onAdShow");
                    }

                    @Override
                    public void onAdClicked() {
                        LogInfo.error("按钮信息流 onAdClicked");
                        // A click shows the ad again right away; the timer call inside returns
                        // early because Isperiod is still true, so no second timer starts.
                        showMessageButton();
                    }

                    @Override
                    public void onAdClosed() {
                        LogInfo.error("按钮信息流 onAdClosed");
                    }

                    @Override
                    public void onFail(String msg) {
                        LogInfo.error("按钮信息流 onFail:" + msg);
                    }
                }, 0);
            }
        });

    }

    public static void hideMessageAd() {
        LogInfo.error("按钮信息流 hideMessageAd");
        // Stops the refresh; the next showMessageButton starts it again.
        if (timer != null) timer.cancel();
        Isperiod = false;

        AppActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.hideMessageAd();
            }
        });
    }

    /**
     * Shows the msg_tm placement at the bottom of the screen. The refresh timer does not repeat
     * it, and its callbacks only log.
     */
    public static void showMessage() {

        AppActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.showMessageAdWithDPOnBottom("msg_tm",new MessageCallback() {
                    @Override
                    public void onAdShow() {
                        LogInfo.error("showMessage onAdShow");
                    }

                    @Override
                    public void onAdClicked() {
                        LogInfo.error("showMessage onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        LogInfo.error("showMessage onAdClosed");
                    }

                    @Override
                    public void onFail(String msg) {
                        LogInfo.error("showMessage onFail:" + msg);
                    }
                });

            }
        });
    }



    public static String getExtraParams(){

        LogInfo.error("getExtraParams:"+SdkManager.getExtraParams("msg_tm"));
        // The SDK is queried again for the return value, so the logged and returned strings come
        // from separate calls.
        return SdkManager.getExtraParams("msg_tm");
    }


    /**
     * True while a refresh timer is scheduled; MessageButtonTimer sets it and only hideMessageAd
     * clears it.
     */
    public static boolean Isperiod = false;
    private static Timer timer;
    /**
     * Isperiod keeps this to a single timer, since every showMessageButton call reaches this
     * method, including the timer's own calls. hideMessageAd cancels it.
     */
    public static void MessageButtonTimer() {
        if (Isperiod) return;
        Isperiod = true;

        // A new Timer is made on each start because a cancelled java.util.Timer cannot schedule
        // tasks again.
        timer = new Timer();
        // The delay is 0 and the period is 1000 * period ms. With period 30, the first tick runs
        // at once and then every 30000 ms, and each tick calls showMessageButton, whose timer call
        // returns early.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Catching here keeps an exception from ending the Timer's thread, which would
                // stop every later tick.
                try {
                    LogInfo.error("信息流广告刷新:");
                    showMessageButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, 0, 1000 * period);

    }


}
