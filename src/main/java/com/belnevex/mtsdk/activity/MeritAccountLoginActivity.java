/*
 * Login screen host: it inflates its layout, then asks PermissionActivity for permissions and lets
 * AccountLoginPermissionListener continue once they are answered.
 */
package com.belnevex.mtsdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belnevex.mtsdk.listeners.AccountLoginPermissionListener;
import com.belnevex.mtsdk.listeners.PermissionApiCallback;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

/**
 * 登录界面：先申请权限，再放入手机号登录界面。
 */
public class MeritAccountLoginActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "merit_activity_account_login"));
        PermissionActivity.request(this, new PermissionApiCallback(new AccountLoginPermissionListener(this)));
    }

    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost of losing the add if the activity is recreated.
        fragmentManager.beginTransaction().add(frameId, fragment).commitAllowingStateLoss();
    }
}
