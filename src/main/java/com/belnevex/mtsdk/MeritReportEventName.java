/*
 * Event name constants for server reports.
 */
package com.belnevex.mtsdk;

/**
 * 上报给服务器的事件名。
 */
public class MeritReportEventName {
    public static final String EYU_CUSTOM_CREATE_ROLE = "eyu_custom_create_role";
    public static final String EYU_LOGIN = "eyu_login";
}
