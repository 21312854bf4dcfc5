/*
 * Parsed server reply; isSuccess uses the same result == 0 rule as NetworkRequests.
 */
package com.belnevex.mtsdk.core.base.bean;

import org.json.JSONObject;

public class ResponseEntity {
    public int result;
    public String msg;
    public JSONObject data;

    public boolean isSuccess() {
        return result == 0;
    }
}
