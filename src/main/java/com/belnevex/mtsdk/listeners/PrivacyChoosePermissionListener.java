/*
 * Advances the privacy screen after a permission request returns. At step 1 it closes the screen
 * and notifies the shared finish callback; otherwise it moves to the next step.
 */
package com.belnevex.mtsdk.listeners;

import com.belnevex.mtsdk.activity.PrivacyChooseActivity;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

public class PrivacyChoosePermissionListener implements PermissionActivity.RequestCallback {
    public final PrivacyChooseActivity privacyActivity;

    public PrivacyChoosePermissionListener(PrivacyChooseActivity privacyActivity)
    {
        this.privacyActivity = privacyActivity;
    }

    @Override
    public void onRequestCallback() {
        if (PrivacyChooseActivity.getStep(privacyActivity) == 1) {
            // The activity is finished before finishCallback runs, and the callback is skipped if
            // none was set.
            privacyActivity.finish();
            if (PrivacyChooseActivity.finishCallback != null) {
                PrivacyChooseActivity.finishCallback.onRequestCallback();
            }
        } else {
            PrivacyChooseActivity.nextStep(privacyActivity);
        }
    }
}
