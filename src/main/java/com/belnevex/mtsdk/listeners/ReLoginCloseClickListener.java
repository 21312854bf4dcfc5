/*
 * Clears the re-login screen's canClose flag on click. When ReLoginTimeoutTask later runs, it then
 * ends re-login instead of offering a retry.
 */
package com.belnevex.mtsdk.listeners;

import android.view.View;

import com.belnevex.mtsdk.activity.MeritReLoginActivity;

public class ReLoginCloseClickListener implements View.OnClickListener {
    public final MeritReLoginActivity reLoginActivity;

    public ReLoginCloseClickListener(MeritReLoginActivity reLoginActivity)
    {
        this.reLoginActivity = reLoginActivity;
    }

    @Override
    public void onClick(View v) {
        reLoginActivity.canClose = false;
    }
}
