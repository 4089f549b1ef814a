package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.channels_oppo.XiaoMiSdkManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: the game view, with a container over its bottom for the banner, and the
 * ad SDK started.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity _activity;
    public static FrameLayout mExpressContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        mExpressContainer = new FrameLayout(this);
        addContentView(mExpressContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        XiaoMiSdkManager.initSdk();
    }
}
