/*
 * Closes the web screen that owns the given bridge; WebJumpBridge posts it to the UI thread when
 * page script asks to close.
 */
package com.belnevex.mtsdk.listeners;

import android.util.Log;

import com.belnevex.mtsdk.requests.NetWorkConst;

public class WebCloseRunnable implements Runnable {
    public final WebJumpBridge bridge;

    public WebCloseRunnable(WebJumpBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Log.e(NetWorkConst.EYUTAG,"关闭关闭");
        bridge.activity.finish();
    }
}
