/*
 * Builds the SDK's JSON serializer and turns MeritBeanType beans into JSON text, using one shared
 * configuration for both.
 */
package com.belnevex.mtsdk.core.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belnevex.mtsdk.core.base.bean.MeritBeanType;
import com.belnevex.mtsdk.core.base.bean.adapter.StringNullAdapter;

public class GsonUtil {
    /**
     * A new Gson is built on every call, so toJson pays the build cost each time it runs.
     */
    public static Gson getGson() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Characters such as < and & are written as-is, and null fields still appear in the output
        // instead of being dropped.
        gsonBuilder.disableHtmlEscaping().serializeNulls();
        gsonBuilder.registerTypeAdapter(String.class,
                new StringNullAdapter());
        return gsonBuilder.create();
    }

    public static String toJson(MeritBeanType meritBean){
        try {
            Gson gson = getGson();
            return gson.toJson(meritBean);
        } catch (Exception e) {
            // Any serialization failure returns an empty string, so callers never see the
            // exception.
            return "";
        }
    }
}
