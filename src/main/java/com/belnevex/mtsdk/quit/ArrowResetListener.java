/*
 * When a popup window closes, sets the fragment's arrow icon back to the down-arrow image, looking
 * up its drawable id by name through the hosting activity.
 */
package com.belnevex.mtsdk.quit;

import android.widget.PopupWindow;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;

public class ArrowResetListener implements PopupWindow.OnDismissListener {

    public final QuitCannelFragment fragment;

    public ArrowResetListener(QuitCannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        QuitCannelFragment.getArrowView(fragment).setImageResource(ResourceUtil.getDrawableId(fragment.getActivity(), "merit_down_arrow"));
    }
}
