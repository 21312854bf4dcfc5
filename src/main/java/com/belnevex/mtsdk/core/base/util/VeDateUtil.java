/*
 * Formats millisecond timestamps with a fixed pattern in the device's default time zone.
 */
package com.belnevex.mtsdk.core.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VeDateUtil {
    /**
     * 毫秒时间转成通知里显示的日期，如 2026年12月16日 10:30。
     */
    public static String getTime(long millis) {
        // A new SimpleDateFormat per call avoids sharing one across threads, since that class is
        // not thread-safe.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
