/*
 * Application subclass that forwards three framework callbacks to the MeritAppImp singleton.
 */
package com.belnevex.mtsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.belnevex.mtsdk.sdk.out.MeritAppImp;

public class MeritApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when the proxy receives it;
        // the other two hooks also follow super.
        MeritAppImp.getInstance().onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MeritAppImp.getInstance().onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MeritAppImp.getInstance().onProxyConfigurationChanged(newConfig);
    }
}
