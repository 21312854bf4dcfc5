/*
 * Result callback for SDK requests: success receives the reply JSON, and failure receives an Error
 * carrying the failure text.
 */
package com.belnevex.mtsdk.callbacks;

import org.json.JSONObject;

public interface MeritApiCallback {
    void EyuApiSuccessCallBack(JSONObject EyuApiResult);

    void EyuApiFailCallBack(Error EyuApiError);
}
