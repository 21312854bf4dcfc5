/*
 * Contract that a platform implementation fulfils for the game. It covers setup, login and account
 * switching, payment, event reporting, and exit handling. It also forwards the host activity's
 * lifecycle, result and permission callbacks. MeritPtImp is the SDK's own implementation.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;

import java.util.Map;

import org.json.JSONObject;

public interface IMerit {
    void applicationInit(Activity mainActivity);

    void init(Activity activity, MeritApiCallback initCallback, String gameId, String cid, String pid);

    void exit(Activity activity, MeritBoolCallback exitCallback);

    void startWelcomeAnim(Activity mainActivity);

    /**
     * MeritPtImp stores both flags on itself. SeleteLoginFragment reads isNeedLoading to decide
     * whether to show loading during SMS login.
     */
    void login(Activity mainActivity, MeritApiCallback loginCallback, boolean isNeedLoading, boolean isShowSwitchBtn);

    void loginResult(JSONObject resultJson);

    void logout(Activity mainActivity, String gameUid);

    /**
     * In MeritPtImp this only registers the callback. It fires when a later login returns a
     * different uid from the previous one.
     */
    void swithUser(MeritApiCallback switchCallback);

    void Pay(Activity mainActivity, MeritApiCallback payCallback);

    void payResult(JSONObject resultJson);

    void reportToServer(Activity mainActivity, String eventName, Map<String, String> paramsMap);

    String getChannelId();

    boolean hadChannelQuitUI();

    void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data);

    void onPermissionResponsee(Activity mainActivity, int permsRequestCode, String[] permissions, int[] grantResults);

    void onCreate(Activity mainActivity);

    void onDestroy(Activity mainActivity);

    void onRestart(Activity mainActivity);

    void onStop(Activity mainActivity);

    void onNewIntent(Activity mainActivity, Intent intent);

    void onPause(Activity mainActivity);

    void onResume(Activity mainActivity);
}
