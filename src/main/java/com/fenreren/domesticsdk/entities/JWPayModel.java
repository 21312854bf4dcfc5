/*
 * Copies the given map into GameSDKApi.payParams, so later changes to the caller's map leave the
 * current order untouched.
 */
package com.fenreren.domesticsdk.entities;

import com.belnevex.mtsdk.GameSDKApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付订单：setPayModelWithMap 把订单设为当前订单，GameSDKApi.onPay 支付的就是它。
 */
public class JWPayModel {
    public void setPayModelWithMap(Map<String, String> map) {
        GameSDKApi.payParams = new HashMap<String, String>(map);
    }
}
