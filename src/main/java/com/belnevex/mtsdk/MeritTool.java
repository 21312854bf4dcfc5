/*
 * Static helpers for toasts, phone-number checks, the saved account list, a log banner and a
 * single shared loading dialog.
 */
package com.belnevex.mtsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.requests.NetWorkConst;

import org.json.JSONArray;
import org.json.JSONException;

public class MeritTool {
    public static final String SDK_VERSION = "1.0";

    /**
     * Only one loading dialog exists at a time; showLoading dismisses the previous one first so
     * none is left on screen.
     */
    private static ProgressDialog loading;

    public static void toast(Context context, String text, boolean isLong) {
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位。
     */
    public static boolean isMobile(String phone) {
        // matches() requires the whole string to fit, so a 12-digit string or one with a leading +
        // fails; null returns false instead of throwing.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 保存的账号列表，没有时为空数组。
     */
    public static JSONArray getUserinfoInSP() {
        try {
            // A stored value that is not a valid JSON array is caught and also gives an empty
            // array.
            return new JSONArray(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_INFOMATION_ARRAY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void showGameSDKTAG(Activity activity) {
        Log.i(NetWorkConst.EYUTAG, "==== MeritSDK " + SDK_VERSION + " " + activity.getPackageName() + " ====");
    }

    public static void showLoading(Activity activity) {
        hideLoading(activity);
        loading = new ProgressDialog(activity);
        loading.setMessage("加载中...");
        // The dialog cannot be dismissed by back press or an outside touch, so hideLoading is the
        // only way to remove it.
        loading.setCancelable(false);
        loading.show();
    }

    public static void hideLoading(Activity activity) {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
