// Stand-in for the Unity plug-in's notch-screen helper (the engine is not rebuilt here): it only
// records that the check ran.
package com.eyugame.mysdk;

import android.app.Activity;
import android.util.Log;

public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();
    public boolean checked;

    public static NotchScreenManager getInstance(Activity activity) {
        return instance;
    }

    public void initCheckNotchScreen(Activity activity) {
        checked = true;
        Log.i(UnityPlayer1.TAG, "initCheckNotchScreen");
    }
}
