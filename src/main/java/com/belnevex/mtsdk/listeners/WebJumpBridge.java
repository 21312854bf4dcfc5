/*
 * Lets a page's JavaScript ask its MeritWebJumpActivity to close.
 */
package com.belnevex.mtsdk.listeners;

import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.activity.MeritWebJumpActivity;

public class WebJumpBridge {
    public final MeritWebJumpActivity activity;

    public WebJumpBridge(MeritWebJumpActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void closeWebviewPage() {
        // JavaScript interface methods run off the main thread, so finishing the activity is
        // posted to the UI thread.
        activity.runOnUiThread(new WebCloseRunnable(this));
    }
}
