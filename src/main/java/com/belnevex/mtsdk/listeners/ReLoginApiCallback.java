/*
 * Handles the result of an automatic re-login request from MeritReLoginActivity. On success it
 * stores the returned user id, token and login channel, updates the saved account list and the ads
 * user id, closes the screen and broadcasts a login event. On failure it either reports to the
 * caller's boolean callback or falls back to the account login screen.
 */
package com.belnevex.mtsdk.listeners;

import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritReLoginActivity;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.manager.EventDispatcher;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReLoginApiCallback implements MeritApiCallback
{
    public final MeritReLoginActivity reLoginActivity;

    public ReLoginApiCallback(MeritReLoginActivity reLoginActivity)
    {
        this.reLoginActivity = reLoginActivity;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        Log.e(NetWorkConst.EYUTAG,error.toString());

        // A caller that supplied boolCallback handles the failure itself; without one, the user is
        // sent to manual login. Both paths close this screen.
        if (reLoginActivity.boolCallback != null) {
            reLoginActivity.boolCallback.EyuBoolFailCallBack(true);
            reLoginActivity.finish();
        } else {
            Intent intent = new Intent(reLoginActivity, MeritAccountLoginActivity.class);
            reLoginActivity.startActivity(intent, "back");
            reLoginActivity.finish();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
        Log.e(NetWorkConst.EYUTAG,jsonObject.toString());
        try {
            JSONObject dataJSONObject = jsonObject.getJSONObject("data");
            JSONObject userInfo = dataJSONObject.getJSONObject("user");
            String user_id = userInfo.getString("uid");
            // The ads user id is set before the other fields are read, so it is updated even if a
            // later key is missing.
            AdsManager.setUserUniqueID(user_id);

            String lastLoginType = userInfo.getString("lastLoginChannel");
            String loginToken = dataJSONObject.getString("loginToken");

            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID,user_id);
            String oldaccount = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
            String oldpassword = SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD);

            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN,loginToken);

            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE,lastLoginType);

            MeritUserManager.getInstance().saveUser(user_id,oldaccount,loginToken,oldpassword,lastLoginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed, so the login event is sent with the raw response whether
        // or not the values were stored.
        reLoginActivity.finish();
        EventDispatcher.getInstance().send(MeritPtImp.EVENT_LOGIN,jsonObject);
    }
}
