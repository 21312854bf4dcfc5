/*
 * Hooks that mirror Application.attachBaseContext, onCreate and onConfigurationChanged.
 */
package com.belnevex.mtsdk.callbacks;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface MeritApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig);
}
