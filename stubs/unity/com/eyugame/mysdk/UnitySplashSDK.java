// Stand-in for the Unity plug-in's splash screen (the engine is not rebuilt here): it only records
// the player it was given.
package com.eyugame.mysdk;

import android.os.Bundle;
import android.util.Log;

public class UnitySplashSDK {
    private static final UnitySplashSDK instance = new UnitySplashSDK();
    public UnityPlayer1 player;

    public static UnitySplashSDK getInstance() {
        return instance;
    }

    public void onCreate(UnityPlayer1 player, Bundle savedInstanceState) {
        this.player = player;
        Log.i(UnityPlayer1.TAG, "splash onCreate");
    }
}
