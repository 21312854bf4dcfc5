/*
 * SDK confirm dialog whose content is built on each show, so set msg and strBtnOk before calling
 * show.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.manager.DialogManager;

/**
 * SDK 确认框：两个按钮都会关闭它，子类在 onClick 里加上各自的处理。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public String msg = "";
    public String strBtnOk = "确定";

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // The layout is set in show rather than the constructor, so each show re-inflates it and
        // picks up the current msg and button text.
        setContentView(ResourceUtil.getLayoutId(getContext(), "merit_dialog_confirm"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "merit_msg"))).setText(msg);
        Button btnOk = findViewById(ResourceUtil.getId(getContext(), "btnOk"));
        btnOk.setText(strBtnOk);
        btnOk.setOnClickListener(this);
        findViewById(ResourceUtil.getId(getContext(), "btnCannel")).setOnClickListener(this);
        // Registered before super.show, so the previously tracked dialog is dismissed before this
        // one appears.
        DialogManager.getInstance().show(this);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Dismisses whatever DialogManager tracks, which is this dialog unless another has been
        // shown since.
        DialogManager.getInstance().dismiss();
    }
}
