/*
 * Handles the reply to a request made from the quit login fragment. On success it takes the user
 * id and login token and sends the quit-check request. It passes itself to QuitCheckCallback so
 * that the next step can reach the fragment and the phone. On failure it logs the error and toasts
 * the server's msg.
 */
package com.belnevex.mtsdk.quit;

import android.util.Log;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitUserLoginFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitCheckRequestCallback implements MeritApiCallback {

    public final QuitUserLoginFragment fragment;
    public final String phone;

    public QuitCheckRequestCallback(QuitUserLoginFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        Log.e(NetWorkConst.EYUTAG, error.toString());
        try {
            JSONObject json = new JSONObject(error.getMessage());
            String data = json.getString("msg");
            // The toast is skipped once the fragment has no activity.
            if (fragment.getActivity() != null) {
                MeritTool.toast(fragment.getActivity(), data, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject response) {
        try {
            // The reply must contain data.user.uid and data.loginToken; if any of them is missing,
            // the JSONException is printed and no check request is sent.
            JSONObject data = response.getJSONObject("data");
            JSONObject user = data.getJSONObject("user");
            String user_id = user.getString("uid");
            String token = data.getString("loginToken");
            // The check uses the uid from the response; the constructor's phone is passed along to
            // the guide screen.
            NetworkRequests.networkWithQuitCheck(fragment.getActivity(), user_id, new QuitCheckCallback(this, token, user_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
