// Stand-in for the ad services (not rebuilt here): each call is logged and its state kept.
package com.belnevex.mtsdk.sdk.plugin.ads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class AdsManager {
    public static final String TAG = "AdsManager";
    public static Application application;
    public static String userUniqueID;
    public static boolean paused;
    public static boolean exited;

    public static void applicationInit(Application app) {
        application = app;
        exited = false;
        Log.i(TAG, "applicationInit");
    }

    public static void setUserUniqueID(String uid) {
        userUniqueID = uid;
        Log.i(TAG, "setUserUniqueID " + uid);
    }

    public static void onPause(Activity activity) {
        paused = true;
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        paused = false;
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onExitApp() {
        exited = true;
        Log.i(TAG, "onExitApp");
    }
}
