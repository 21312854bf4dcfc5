/*
 * Confirmation dialog where both buttons finish the activity that hosts the fragment held by the
 * given RealNameCheckCallback. The base ConfirmDialog click handling runs first.
 */
package com.belnevex.mtsdk.quit;

import android.content.Context;
import android.view.View;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.dialog.ConfirmDialog;

/**
 * Both buttons finish the activity, so any choice in this dialog ends the flow.
 */
public class ExitConfirmDialog extends ConfirmDialog {

    public final RealNameCheckCallback callback;

    public ExitConfirmDialog(RealNameCheckCallback callback, Context context) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ResourceUtil.getId(getContext(), "btnCannel")) {
            // The activity is reached through callback.fragment, so that fragment must still be
            // attached; a detached fragment's getActivity returns null.
            callback.fragment.getActivity().finish();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            callback.fragment.getActivity().finish();
        }
    }
}
