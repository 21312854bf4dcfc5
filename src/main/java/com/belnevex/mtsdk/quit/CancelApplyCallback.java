/*
 * Shows the result of a request made from the quit fragment as a short toast: a fixed success
 * message, or the server's message on failure.
 */
package com.belnevex.mtsdk.quit;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;

import org.json.JSONObject;

public class CancelApplyCallback implements MeritApiCallback {

    public final QuitCannelFragment fragment;

    public CancelApplyCallback(QuitCannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        try {
            // The error message must be a JSON object with a msg field; if it is not JSON or lacks
            // msg, the exception is printed and no toast appears.
            JSONObject extra = new JSONObject(error.getMessage());
            String data = extra.getString("msg");
            MeritTool.toast(fragment.getContext(), data, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject response) {
        MeritTool.toast(fragment.getContext(), "发送成功", false);
    }
}
