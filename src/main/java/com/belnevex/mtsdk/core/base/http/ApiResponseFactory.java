/*
 * Turns a raw reply JSON into a ResponseEntity.
 */
package com.belnevex.mtsdk.core.base.http;

import com.belnevex.mtsdk.core.base.bean.ResponseEntity;

import org.json.JSONObject;

public class ApiResponseFactory {
    public static ResponseEntity handleResponse(JSONObject response) {
        ResponseEntity entity = new ResponseEntity();
        // A missing or non-numeric result becomes -1, so isSuccess is false; msg defaults to ""
        // and data to null.
        entity.result = response.optInt("result", -1);
        entity.msg = response.optString("msg");
        entity.data = response.optJSONObject("data");
        return entity;
    }
}
