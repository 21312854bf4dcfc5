/*
 * Shared static values that NetworkRequests.post adds to every request body; each is empty until
 * set elsewhere.
 */
package com.belnevex.mtsdk;

/**
 * 每个请求都带上的公共参数。
 */
public class MeritHeader {
    public static String gameId = "";
    public static String gameCode = "";
    public static String platform = "";
    public static String ReportPlatform = "";
    public static String oaid = "";
}
