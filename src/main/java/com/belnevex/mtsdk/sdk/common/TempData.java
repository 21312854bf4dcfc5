/*
 * Holds the channel id returned by MeritPtImp.getChannelId; the field is not final.
 */
package com.belnevex.mtsdk.sdk.common;

public class TempData {
    public static String CHANNEL_ID = "merit";
}
