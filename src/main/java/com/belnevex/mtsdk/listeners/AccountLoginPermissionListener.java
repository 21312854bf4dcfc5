/*
 * Once the permission step reports back, shows the login choice screen by placing a new
 * SeleteLoginFragment into the login activity's contentFrame container.
 */
package com.belnevex.mtsdk.listeners;

import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

public class AccountLoginPermissionListener implements PermissionActivity.RequestCallback {
    public final MeritAccountLoginActivity activity;

    public AccountLoginPermissionListener(MeritAccountLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRequestCallback() {
        SeleteLoginFragment loginFragment = new SeleteLoginFragment();
        // The container id is looked up by name at run time, so the activity's layout must define
        // contentFrame.
        activity.addFragmentToActivity(activity.getSupportFragmentManager(), loginFragment, ResourceUtil.getId(activity, "contentFrame"));
    }
}
