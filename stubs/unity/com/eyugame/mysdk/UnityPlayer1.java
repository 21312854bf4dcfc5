// Stand-in for the Unity player view (the engine is not rebuilt here): an empty view that keeps
// and logs the lifecycle calls the host passes on.
package com.eyugame.mysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer1 extends FrameLayout {
    public static final String TAG = "UnityPlayer";
    public boolean resumed;
    public boolean destroyed;
    public boolean hasWindowFocus;
    public Intent lastIntent;

    public UnityPlayer1(Context context, Activity activity) {
        super(context);
        setFocusable(true);
        Log.i(TAG, "created for " + activity.getClass().getName() + " unity=" + activity.getIntent().getStringExtra("unity"));
    }

    public void resume() {
        resumed = true;
        Log.i(TAG, "resume");
    }

    public void pause() {
        resumed = false;
        Log.i(TAG, "pause");
    }

    public void destroy() {
        destroyed = true;
        Log.i(TAG, "destroy");
    }

    public void windowFocusChanged(boolean hasFocus) {
        hasWindowFocus = hasFocus;
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    public void newIntent(Intent intent) {
        lastIntent = intent;
        Log.i(TAG, "newIntent " + intent);
    }
}
