/*
 * Shows the outcome of a request made from the quit login fragment as a toast: a fixed success
 * message, or the msg field parsed from the error's JSON message.
 */
package com.belnevex.mtsdk.quit;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitUserLoginFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragmentCallback implements MeritApiCallback {

    public final QuitUserLoginFragment fragment;

    public LoginFragmentCallback(QuitUserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        try {
            JSONObject extra = new JSONObject(error.getMessage());
            String data = extra.getString("msg");
            // The toast is skipped when the fragment has no activity, that is, when it is not
            // attached at the time the reply arrives.
            if (fragment.getActivity() != null) {
                MeritTool.toast(fragment.getActivity(), data, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject response) {
        if (fragment.getActivity() != null) {
            MeritTool.toast(fragment.getActivity(), "发送成功", false);
        }
    }
}
