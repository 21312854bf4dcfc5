/*
 * Sends the eyu_app_start event with the current oaid and no callback, so the outcome is ignored.
 */
package com.belnevex.mtsdk.manager;

import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.network.NetworkRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报应用启动（带 OAID）。
 */
public class StartChecker {
    public static final String EVENT_APP_START = "eyu_app_start";

    public void startCheck() {
        Map<String, String> values = new HashMap<String, String>();
        // oaid is read at call time, so call this after it is set or an empty value is sent.
        values.put("oaid", MeritHeader.oaid);
        NetworkRequests.networkWithReport(null, EVENT_APP_START, values, null);
    }
}
