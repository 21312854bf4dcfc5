// Stand-in for the Unity engine's activity base (Unity is not rebuilt here): it calls CreateUnity()
// from onCreate, where a host creates the player view it holds.
package com.eyugame.mysdk;

import android.app.Activity;
import android.os.Bundle;

public class MyActivity extends Activity {
    protected UnityPlayer1 mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateUnity();
    }

    public void CreateUnity() {
    }

    public boolean checkDeviceHasNavigationBar() {
        return false;
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
