package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity: a plain FrameLayout stands in for the game view,
 * and a "GL" thread of its own runs what is queued for the engine.
 */
public class Cocos2dxActivity extends Activity {

    private Handler mGLHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerThread glThread = new HandlerThread("GL");
        glThread.start();
        mGLHandler = new Handler(glThread.getLooper());
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
