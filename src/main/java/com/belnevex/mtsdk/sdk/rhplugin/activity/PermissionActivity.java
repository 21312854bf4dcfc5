/*
 * Checks the SDK's runtime permissions, asks for any that are missing, then closes and reports
 * success through the callback stored by request. The callback is held in a static field between
 * request and the activity's creation, so a second request made before an answer replaces the
 * first.
 */
package com.belnevex.mtsdk.sdk.rhplugin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请 SDK 的运行时权限，得到答复后回调成功并关闭。
 */
public class PermissionActivity extends Activity {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static MeritApiCallback callback;

    public interface RequestCallback {
        void onRequestCallback();
    }

    public static void request(Activity activity, MeritApiCallback requestCallback) {
        callback = requestCallback;
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            // Below Android M nothing counts as missing, so the activity answers at once without
            // asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            answered();
        } else {
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any reply counts as an answer because grantResults are not read, so the callback gets
        // success whether or not the permission was granted.
        answered();
    }

    private void answered() {
        finish();
        // The field is cleared before the call, so the callback runs at most once, and a callback
        // it installs by calling request again is kept.
        MeritApiCallback requestCallback = callback;
        callback = null;
        if (requestCallback != null) {
            requestCallback.EyuApiSuccessCallBack(new JSONObject());
        }
    }
}
