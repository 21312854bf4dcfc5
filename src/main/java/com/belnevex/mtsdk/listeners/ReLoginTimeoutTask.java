/*
 * Decides what happens when the re-login wait ends. With canClose still set it shows the retry
 * option; otherwise it ends re-login the same way a failed request does, through boolCallback or
 * the account login screen.
 */
package com.belnevex.mtsdk.listeners;

import android.content.Intent;

import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritReLoginActivity;

public class ReLoginTimeoutTask implements Runnable {
    public final MeritReLoginActivity reLoginActivity;

    public ReLoginTimeoutTask(MeritReLoginActivity reLoginActivity)
    {
        this.reLoginActivity = reLoginActivity;
    }

    @Override
    public void run() {
        // ReLoginCloseClickListener clears canClose, so a click before the timeout skips the
        // retry.
        if (reLoginActivity.canClose) {
            MeritReLoginActivity.showRetry(reLoginActivity);
        } else {
            if (reLoginActivity.boolCallback != null) {
                reLoginActivity.boolCallback.EyuBoolFailCallBack(true);
                reLoginActivity.finish();
            } else {
                Intent intent = new Intent(reLoginActivity, MeritAccountLoginActivity.class);
                reLoginActivity.startActivity(intent, "back");
                reLoginActivity.finish();
            }
        }
    }
}
