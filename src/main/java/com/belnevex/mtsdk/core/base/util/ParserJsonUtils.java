/*
 * True only when json is non-null and key holds a value other than JSON null.
 */
package com.belnevex.mtsdk.core.base.util;

import org.json.JSONObject;

public class ParserJsonUtils {
    public static boolean hasAndNotNull(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }
}
