/*
 * Writes info-level log lines under the NetWorkConst.EYUTAG tag.
 */
package com.belnevex.mtsdk.sdk.util;

import android.util.Log;

import com.belnevex.mtsdk.requests.NetWorkConst;

public class MeritCLog {
    public static void showLogI(String text) {
        Log.i(NetWorkConst.EYUTAG, text);
    }
}
