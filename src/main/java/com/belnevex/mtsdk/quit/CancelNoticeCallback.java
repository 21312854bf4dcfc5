/*
 * Handles the server reply after an account cancellation is confirmed. On success it reads the
 * cancellation window from the response data and shows a notice naming the account, the request
 * time, the day count and the deadline. The notice is an ExitOnDismissDialog, so closing it ends
 * the activity. On failure it toasts the server's msg.
 */
package com.belnevex.mtsdk.quit;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.core.base.util.VeDateUtil;
import com.belnevex.mtsdk.dialog.NoticeDialog;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;

import org.json.JSONObject;

public class CancelNoticeCallback implements MeritApiCallback {

    public final CancelConfirmDialog confirmDialog;

    public CancelNoticeCallback(CancelConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        try {
            JSONObject extra = new JSONObject(error.getMessage());
            String data = extra.getString("msg");
            MeritTool.toast(confirmDialog.getContext(), data, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject response) {
        // Any parse or formatting failure is printed, so no notice appears and the activity
        // stays open.
        try {
            ResponseEntity entity = ApiResponseFactory.handleResponse(response);
            // A reply that is not a success, or has no data, shows nothing and leaves the activity
            // open.
            if (entity.isSuccess() && entity.data != null) {
                // Server times are in seconds; convert to milliseconds.
                long beginTime = ParserJsonUtils.hasAndNotNull(entity.data, "start_time") ? entity.data.getLong("start_time") * 1000 : 0;
                // A missing end_time becomes 0, like the begin time; a present end_time of
                // 1700000000 becomes 1700000000000 ms.
                long endTime = ParserJsonUtils.hasAndNotNull(entity.data, "end_time") ? entity.data.getLong("end_time") * 1000 : 0;
                // A missing day becomes an empty string, and that string fills both day slots of
                // the text.
                String day = ParserJsonUtils.hasAndNotNull(entity.data, "day") ? entity.data.getString("day") : "";
                NoticeDialog dialog = new ExitOnDismissDialog(this, confirmDialog.fragment.getActivity());
                // The placeholders are filled in order: account name, formatted begin time, day,
                // day again, formatted end time.
                String text = String.format("亲爱的玩家，你的账号%s于%s申请注销，完成条件审核。除法律法规规定和注销协议约定情形外，我们将在你提交申请之日起的%s日内完成注销。\n在上述%s日届满前，即%s前，请你不要登录账号/游戏，以便注销顺利完成，否则视为你撤销账号注销申请。", QuitCannelFragment.getAccountName(confirmDialog.fragment), VeDateUtil.getTime(beginTime), day, day, VeDateUtil.getTime(endTime));
                dialog.content = text;
                dialog.show(11066);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
