/*
 * Looks up resources and manifest meta-data by name at run time in the calling app's package, so
 * SDK layouts and views are found without compile-time R ids.
 */
package com.belnevex.mtsdk.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ResourceUtil {
    /**
     * application 的 meta-data，没有时为 ""。
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf also turns non-string meta-data into text, so a numeric value 123
            // comes back as "123".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name also yields "".
            return "";
        }
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so a misspelled name
        // only shows up where the 0 is used.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
