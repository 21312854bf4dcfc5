/*
 * Adapts an API result to a permission RequestCallback. A successful response triggers the
 * callback, and a failure is ignored, so the flow does not continue.
 */
package com.belnevex.mtsdk.listeners;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

import org.json.JSONObject;

public class PermissionApiCallback implements MeritApiCallback {
    public final PermissionActivity.RequestCallback requestCallback;

    public PermissionApiCallback(PermissionActivity.RequestCallback requestCallback)
    {
        this.requestCallback = requestCallback;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
        // With a null callback, success does nothing.
        if (requestCallback != null) {
            this.requestCallback.onRequestCallback();
        }
    }
}
