/*
 * Process-wide singleton that tracks at most one SDK dialog.
 */
package com.belnevex.mtsdk.manager;

import android.app.Dialog;

/**
 * 记住正在显示的 SDK 对话框，关闭时经由这里。
 */
public class DialogManager {
    private static DialogManager instance;
    private Dialog showing;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void show(Dialog dialog) {
        // The previous dialog is dismissed first, so showing a second dialog closes the first.
        dismiss();
        showing = dialog;
    }

    public void dismiss() {
        Dialog dialog = showing;
        // The field is cleared before dismissing, so a re-entrant call during dismiss finds
        // nothing left to close.
        showing = null;
        // A dialog that is already hidden is just forgotten.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
