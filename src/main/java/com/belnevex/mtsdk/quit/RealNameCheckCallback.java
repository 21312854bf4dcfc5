/*
 * Checks whether the account has passed real-name verification before the quit guide goes on. If
 * the auth flag is false, a confirm dialog explains that cancellation needs a bound phone and
 * real-name verification. If it is true, the guide fragment's 15-second countdown is created and
 * started. On failure it toasts the server's msg.
 */
package com.belnevex.mtsdk.quit;

import android.text.TextUtils;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.RealNameInfo;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.dialog.ConfirmDialog;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitGuideFragment;

import org.json.JSONObject;

public class RealNameCheckCallback implements MeritApiCallback {

    public final QuitGuideFragment fragment;

    public RealNameCheckCallback(QuitGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        String data = "";
        try {
            JSONObject extra = new JSONObject(error.getMessage());
            // result is read before msg, so an error JSON without a numeric result leaves data
            // empty and no toast is shown.
            int result = extra.getInt("result");
            data = extra.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(data)) {
            // The toast uses the static game activity, not the fragment's activity, as its
            // context.
            MeritTool.toast(GameSDKApi.gameActivity, data, false);
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject response) {
        // A missing "data" object or a non-boolean "auth" is printed, with no dialog and no timer.
        try {
            JSONObject data = response.getJSONObject("data");
            RealNameInfo realNameInfo = new RealNameInfo();
            if (ParserJsonUtils.hasAndNotNull(data, "auth")) {
                realNameInfo.auth = data.getBoolean("auth");
            }
            if (ParserJsonUtils.hasAndNotNull(data, "allow")) {
                realNameInfo.allow = data.getBoolean("allow");
            }
            if (ParserJsonUtils.hasAndNotNull(data, "message")) {
                realNameInfo.message = data.getString("message");
            }
            if (!realNameInfo.auth) {
                ConfirmDialog dialog = new ExitConfirmDialog(this, fragment.getActivity());
                dialog.msg = "账号注销申请需绑定手机井完成实名认证，当前账号末完成实名认证，如有疑问，请联系客服咨询。";
                dialog.strBtnOk = "暂不注销";
                dialog.show();
            } else {
                // The countdown runs 15 * 1000L ms with a tick every 1000 ms, which makes 15
                // ticks. The timer is stored on the fragment before start() is called, so the
                // fragment holds the running instance.
                QuitGuideFragment.setGuideTimer(fragment, fragment.new GuideCountDownTimer(15 * 1000L, 1000L));
                QuitGuideFragment.getGuideTimer(fragment).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
