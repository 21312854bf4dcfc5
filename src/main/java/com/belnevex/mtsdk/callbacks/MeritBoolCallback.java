/*
 * Callback that reports a boolean outcome through separate success and failure methods.
 */
package com.belnevex.mtsdk.callbacks;

public interface MeritBoolCallback {
    void EyuBoolSuccessCallBack(boolean eyuBoolSuccess);

    void EyuBoolFailCallBack(boolean eyuBoolFail);
}
