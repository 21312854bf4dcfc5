/*
 * Fragment base that lets SDK screens swap themselves for another screen inside the host activity.
 */
package com.belnevex.mtsdk.core.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.belnevex.mtsdk.activity.ResourceUtil;

public class BaseFragment extends Fragment {
    /**
     * 在宿主界面的 contentFrame 里换成另一个界面。
     */
    public void replaceFragmentToActivity(Fragment fragment, boolean isAnim) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (isAnim) {
            // Fades the new fragment in and the old one out; without isAnim the swap is instant.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // getActivity must be non-null, so call this only while attached; commitAllowingStateLoss
        // avoids the exception a plain commit throws after state is saved.
        transaction.replace(ResourceUtil.getId(getActivity(), "contentFrame"), fragment).commitAllowingStateLoss();
    }
}
