/*
 * A notice dialog whose dismissal also finishes the activity of the confirm dialog's fragment,
 * which it reaches through the callback that created it.
 */
package com.belnevex.mtsdk.quit;

import android.content.Context;

import com.belnevex.mtsdk.dialog.NoticeDialog;

public class ExitOnDismissDialog extends NoticeDialog {

    public final CancelNoticeCallback callback;

    public ExitOnDismissDialog(CancelNoticeCallback callback, Context context) {
        super(context);
        this.callback = callback;
    }

    // Closing the notice also closes the hosting activity.
    @Override
    public void dismiss() {
        super.dismiss();
        callback.confirmDialog.fragment.getActivity().finish();
    }
}
