/*
 * Logins and ad shows first ask refusal, which turns them down until init has stored an activity,
 * and turns full-screen ads down while sFullScreen holds an open dialog. sFullScreen is set when a
 * dialog opens and cleared by that dialog's dismiss listener, so at most one full-screen ad is
 * open at a time. sBanner keeps the single banner, which each showBanner replaces. sMessages keeps
 * the message ads by tag, each with its callback stored in its view tag so hideMessageAd can
 * report the close, and getExtraParams answers only for tags still in the map.
 */
package com.qmwan.merge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad aggregation SDK: it fetches no ads. Each ad is a blank placeholder view,
 * labelled with its tag, on the activity handed to init, and it reports through the callbacks, on
 * the UI thread, as a shown ad would.
 */
public class SdkManager {

    private static final String TAG = "SdkManager";
    private static Activity sActivity;
    private static String sAppId;
    private static String sChannel;
    private static Dialog sFullScreen;
    private static View sBanner;
    /** The message ads shown, by tag; getExtraParams reads it from the GL thread. */
    private static final Map<String, View> sMessages = new ConcurrentHashMap<String, View>();

    public static void init(Activity activity, String appId, String channel, boolean debug) {
        sActivity = activity;
        sAppId = appId;
        sChannel = channel;
        Log.i(TAG, "init " + appId + " " + channel + " debug=" + debug);
    }

    public static void initUM(Activity activity, String key, String channel) {
        Log.i(TAG, "initUM " + key + " " + channel);
    }

    public static void channelLogin(Activity activity, final LoginCallback callback) {
        final String refusal = refusal(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refusal != null) {
                    callback.onFail(-1, refusal);
                } else {
                    callback.onSuccess(0, "logged in to " + sAppId + " on " + sChannel);
                }
            }
        });
    }

    public static void showSplash(String tag) {
        String refusal = refusal(true);
        if (refusal != null) {
            Log.e(TAG, "showSplash " + refusal);
        } else {
            showFullScreen(tag, 5000, null, null, null);
        }
    }

    public static void showRewardVideo(final String tag, final RewardVideoCallback callback) {
        String refusal = refusal(true);
        if (refusal != null) {
            callback.onFail(-1, refusal);
            return;
        }
        showFullScreen(tag, 15000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onVideoComplete();
                callback.onReward(tag, "1", 0);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onAdClose();
            }
        });
        callback.onAdShow(0);
    }

    public static void showInterstitial(String tag, final InterstitialCallback callback) {
        String refusal = refusal(true);
        if (refusal != null) {
            callback.onFail(refusal);
            return;
        }
        showFullScreen(tag, 5000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClicked();
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                callback.onAdClosed();
            }
        });
        callback.onAdShow(0);
    }

    public static void showBanner(String tag, ViewGroup container) {
        hideBanner();
        String refusal = refusal(false);
        if (refusal != null) {
            Log.e(TAG, "showBanner " + refusal);
            return;
        }
        sBanner = placeholder(tag, null);
        container.addView(sBanner, ViewGroup.LayoutParams.MATCH_PARENT, 150);
        Log.i(TAG, "banner shown at " + tag);
    }

    public static void hideBanner() {
        if (sBanner != null) {
            remove(sBanner);
            sBanner = null;
            Log.i(TAG, "banner hidden");
        }
    }

    public static void showMessageButton(String tag, MessageCallback callback, int index) {
        showMessage(tag, callback, new FrameLayout.LayoutParams(200, 200, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public static void showMessageAdWithDPOnBottom(String tag, MessageCallback callback) {
        showMessage(tag, callback, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300, Gravity.BOTTOM));
    }

    public static void hideMessageAd() {
        for (View view : sMessages.values()) {
            remove(view);
            ((MessageCallback) view.getTag()).onAdClosed();
        }
        sMessages.clear();
    }

    public static String getExtraParams(String tag) {
        return sMessages.containsKey(tag) ? "tag=" + tag + "&channel=" + sChannel : "";
    }

    /** Why a login or an ad can't go ahead now, or null when it can. */
    private static String refusal(boolean fullScreen) {
        if (sActivity == null) {
            return "SdkManager.init has not run";
        }
        return fullScreen && sFullScreen != null ? "a full-screen ad is open" : null;
    }

    /** A blank view labelled with the ad's tag. */
    private static View placeholder(String tag, View.OnClickListener onClick) {
        View view = new View(sActivity);
        view.setContentDescription(tag);
        view.setOnClickListener(onClick);
        return view;
    }

    private static void remove(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Opens the one full-screen ad; it closes by itself after millis on the main looper's clock,
     * running beforeTimeout first, or earlier when the player dismisses it.
     */
    private static void showFullScreen(final String tag, long millis, View.OnClickListener onClick,
            final Runnable beforeTimeout, final Runnable onClose) {
        final Dialog dialog = new Dialog(sActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder(tag, onClick));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                sFullScreen = null;
                Log.i(TAG, "full-screen ad closed at " + tag);
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    if (beforeTimeout != null) {
                        beforeTimeout.run();
                    }
                    dialog.dismiss();
                }
            }
        }, millis);
        sFullScreen = dialog;
        dialog.show();
        Log.i(TAG, "full-screen ad shown at " + tag);
    }

    private static void showMessage(String tag, final MessageCallback callback, FrameLayout.LayoutParams params) {
        String refusal = refusal(false);
        if (refusal != null) {
            callback.onFail(refusal);
            return;
        }
        View view = placeholder(tag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClicked();
            }
        });
        view.setTag(callback);
        View earlier = sMessages.put(tag, view);
        if (earlier != null) {
            remove(earlier);
        }
        sActivity.addContentView(view, params);
        callback.onAdShow();
    }
}
