/*
 * Reads the company id from the application's meta-data.
 */
package com.belnevex.mtsdk.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.belnevex.mtsdk.activity.ResourceUtil;

public class PropUtil {
    /**
     * 应用在 meta-data EYU_COMPANY 里声明的公司 id，没有时为 0。
     */
    public static int getMainCompany(Context context) {
        String company = ResourceUtil.getMetaData(context, "EYU_COMPANY");
        // A value that is present but not an integer makes parseInt throw NumberFormatException.
        return TextUtils.isEmpty(company) ? 0 : Integer.parseInt(company);
    }
}
