/*
 * ConfirmDialog variant that uses content as its message.
 */
package com.belnevex.mtsdk.dialog;

import android.content.Context;
import android.view.View;

import com.belnevex.mtsdk.activity.ResourceUtil;

/**
 * 只有一个确定按钮的通知框。
 */
public class NoticeDialog extends ConfirmDialog {
    public String content = "";

    public NoticeDialog(Context context) {
        super(context);
    }

    public void show(int noticeId) {
        msg = content;
        show();
        // Hidden after show, because show re-inflates the layout and would bring the cancel button
        // back.
        findViewById(ResourceUtil.getId(getContext(), "btnCannel")).setVisibility(View.GONE);
    }
}
