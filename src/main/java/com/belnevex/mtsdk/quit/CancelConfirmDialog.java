/*
 * Confirmation dialog for the account-cancellation form. It keeps the account, game, server and
 * role values fixed when it is built. When OK is pressed it adds the user id and the current
 * verification code from QuitCannelFragment and sends everything through
 * NetworkRequests.networkWithCannel. A CancelNoticeCallback wrapping this dialog handles the
 * reply. The cancel button does nothing beyond the base ConfirmDialog click handling.
 */
package com.belnevex.mtsdk.quit;

import android.content.Context;
import android.view.View;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.dialog.ConfirmDialog;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;

/**
 * Confirm dialog that holds the role details and sends the cancellation request when OK is
 * pressed.
 */
public class CancelConfirmDialog extends ConfirmDialog {

    public final QuitCannelFragment fragment;
    public final String account;
    public final String gameId;
    public final String serverId;
    public final String name;
    public final String roleId;

    /**
     * Values are stored exactly as given. QuitCannelFragment rejects empty fields before it builds
     * this dialog. The fragment must still be attached when OK is pressed, because its activity
     * and inputs are read at that moment.
     */
    public CancelConfirmDialog(QuitCannelFragment fragment, Context context, String account, String gameId, String serverId, String name, String roleId) {
        super(context);
        this.fragment = fragment;
        this.account = account;
        this.gameId = gameId;
        this.serverId = serverId;
        this.name = name;
        this.roleId = roleId;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for both buttons; the cancel button needs nothing further here.
        super.onClick(v);
        if (v.getId() == ResourceUtil.getId(getContext(), "btnCannel")) {

        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            // The verification code is read from the fragment at click time, not when the dialog
            // was built.
            NetworkRequests.networkWithCannel(fragment.getActivity(), QuitCannelFragment.getUserId(fragment), account, gameId, serverId, name, roleId, QuitCannelFragment.getVerifyCode(fragment), new CancelNoticeCallback(this));
        }
    }
}
