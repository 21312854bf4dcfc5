/*
 * Handles a tap on an entry in the account drop-down of the quit fragment by copying that saved
 * account's name into the account input field.
 */
package com.belnevex.mtsdk.quit;

import android.view.View;
import android.widget.AdapterView;

import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;

public class AccountSelectListener implements AdapterView.OnItemClickListener {

    public final QuitCannelFragment fragment;

    public AccountSelectListener(QuitCannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An out-of-range position or a null item leaves the input unchanged.
        if (position < QuitCannelFragment.getAccountAdapter(fragment).getCount()) {
            UserLocal userLocal = QuitCannelFragment.getAccountAdapter(fragment).getItem(position);
            if (userLocal != null) {
                QuitCannelFragment.getAccountInput(fragment).setText(userLocal.account);
            }
        }
        // The popup closes on every tap, whether or not the input was filled in.
        QuitCannelFragment.getAccountPopup(fragment).dismiss();
    }
}
