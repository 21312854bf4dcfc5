/*
 * Runs a phone-and-SMS-code screen in the quit flow: the user enters a phone number, requests a
 * code, then submits both. onCreateView inflates the layout by resource name, stores the widgets
 * in public fields and sends every click to onClick, which dispatches on the clicked view's id.
 * Requesting a code starts a countdown on the code button and sends the request with a
 * LoginFragmentCallback. Submitting checks the inputs and sends a code login marked "quit" with a
 * QuitCheckRequestCallback that carries the phone. onDestroy cancels any countdown still held.
 */
package com.belnevex.mtsdk.sdk.module.fragment.quit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.quit.LoginFragmentCallback;
import com.belnevex.mtsdk.quit.QuitCheckRequestCallback;
import com.belnevex.mtsdk.sdk.util.CodeTimerUtil;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

public class QuitUserLoginFragment extends BaseFragment implements View.OnClickListener {
    public View view;
    /**
     * Static wrapper so that code holding this fragment can call the inherited
     * replaceFragmentToActivity on it.
     */
    public static void replaceFragment(QuitUserLoginFragment quitUserLoginFragment,Fragment fragment, boolean isAnim) {
        quitUserLoginFragment.replaceFragmentToActivity(fragment, isAnim);
    }

    public ImageView iv_back;
    public ImageView iv_close;
    public TextView eyu_center_title;

    public EditText phoneEdit;

    public Button btnOk;

    public TextView eyu_getsms_code;

    public EditText smsCodeEdit;


    /**
     * A new timer is created on each accepted code request; the field keeps it so onDestroy can
     * cancel it.
     */
    public CodeTimerUtil codeTimer;

    /**
     * Time of the last click that got through; starting at 0 lets the first click always pass.
     */
    public long firstClickTime = 0;

    @Override
    public void onClick(View v) {
        // One 2000 ms gate covers all buttons. Clicks at 1000 and 2500 are 1500 apart, so the
        // second is dropped. Because firstClickTime moves only on accepted clicks, a third click
        // at 3100 (2100 after the first) passes.
        long waitTime = 2000;

        long currentTime = System.currentTimeMillis();
        if ((currentTime - this.firstClickTime) < waitTime) {

            return;
        }
        this.firstClickTime = currentTime;
        if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_close")) {
            getActivity().finish();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_getsms_code")) {
            String phone = phoneEdit.getText().toString().trim();
            boolean isMobile = MeritTool.isMobile(phone);
            if (isMobile) {
                // A countdown of 60000 ms in 1000 ms steps is bound to the code button and started
                // before the request is sent.
                codeTimer = new CodeTimerUtil(60 * 1000, 1000, eyu_getsms_code, getActivity());
                codeTimer.start();
                NetworkRequests.networkWithGetSMSCode(getActivity(), phone, "2",new LoginFragmentCallback(this));


            } else {
                // Skips the toast when the fragment has no activity.
                if (getActivity() != null) {
                    MeritTool.toast(getActivity(), "请输入正确的手机号码", false);
                }
            }


        } else if (v.getId() == ResourceUtil.getId(getActivity(), "btnOk")) {
            MeritCLog.showLogI("onClick");
            String phone = phoneEdit.getText().toString().trim();
            String smsCode = smsCodeEdit.getText().toString().trim();


            // Empty fields are reported first; the phone format is checked only once both fields
            // are filled.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
                MeritTool.toast(getActivity(), "手机号码和验证码不能为空", false);
            } else {
                if (MeritTool.isMobile(phone)) {
                    NetworkRequests.networkWithregLoginByCode(getActivity(), phone, smsCode, "", "quit", "", new QuitCheckRequestCallback(this, phone));
                } else {
                    //提示手机号码错误
                    MeritTool.toast(getActivity(), "手机号码错误，请检查您的手机号码", false);

                }

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_fragment_quit_userlogin"), container, false);
        iv_back = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        eyu_center_title = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_center_title"));
        eyu_center_title.setText("用户注销");


        btnOk = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));

        phoneEdit = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_et_phone"));

        smsCodeEdit = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_et_smscode"));

        eyu_getsms_code = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_getsms_code"));

        // The back button is hidden, and onClick has no branch for its id, so a click on it would
        // only reset the debounce time.
        iv_back.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        eyu_getsms_code.setOnClickListener(this);

        btnOk.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Setting the field to null after cancel keeps a repeated onDestroy from cancelling again.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }
}
