/*
 * Phone-and-SMS login screen, built on the quit-login layout with the back arrow hidden and the
 * quit link shown. The get-code button starts a 60-second CodeTimerUtil countdown and requests a
 * login SMS. OK checks the phone and code, then calls the code-login request. The quit link
 * replaces this screen with QuitUserLoginFragment, and close finishes the activity. Both requests
 * reply to the inner LoginCallback, which on a successful login finishes the activity and passes
 * the reply to MeritPtImp.loginSuccess.
 */
package com.belnevex.mtsdk.sdk.module.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitUserLoginFragment;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.belnevex.mtsdk.sdk.util.CodeTimerUtil;

import org.json.JSONObject;

/**
 * 手机号 + 短信验证码登录，也是账号注销的入口。
 */
public class SeleteLoginFragment extends BaseFragment implements View.OnClickListener {
    public EditText phoneEdit;
    public EditText smsCodeEdit;
    public TextView eyu_getsms_code;
    public CodeTimerUtil codeTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the quit flow, so the title is overwritten and the back arrow
        // is hidden.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_fragment_quit_userlogin"), container, false);
        ((TextView) view.findViewById(ResourceUtil.getId(getActivity(), "eyu_center_title"))).setText("手机号登录");
        view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back")).setVisibility(View.GONE);
        phoneEdit = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_et_phone"));
        smsCodeEdit = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_et_smscode"));
        eyu_getsms_code = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_getsms_code"));
        View quitLink = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_quit_link"));
        quitLink.setVisibility(View.VISIBLE);
        // One listener serves all four views, and onClick tells them apart by id. Any click that
        // matches no earlier id falls through to the login branch.
        for (View button : new View[]{view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close")), eyu_getsms_code,
                view.findViewById(ResourceUtil.getId(getActivity(), "btnOk")), quitLink}) {
            button.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read once up front because both the get-code branch and the login branch need it.
        String phone = phoneEdit.getText().toString().trim();
        if (v.getId() == ResourceUtil.getId(getActivity(), "eyu_iv_close")) {
            getActivity().finish();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "eyu_quit_link")) {
            replaceFragmentToActivity(new QuitUserLoginFragment(), true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "eyu_getsms_code")) {
            if (MeritTool.isMobile(phone)) {
                // A 60 * 1000 ms total with 1000 ms ticks gives a 60-second countdown on the
                // get-code view. It starts before the request is sent.
                codeTimer = new CodeTimerUtil(60 * 1000, 1000, eyu_getsms_code, getActivity());
                codeTimer.start();
                // LoginCallback(false) means a successful reply only shows a "sent" toast.
                NetworkRequests.networkWithGetSMSCode(getActivity(), phone, "login", new LoginCallback(false));
            } else {
                MeritTool.toast(getActivity(), "请输入正确的手机号码", false);
            }
        } else {
            // Only btnOk reaches this branch.
            String smsCode = smsCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
                MeritTool.toast(getActivity(), "手机号码和验证码不能为空", false);
            } else if (!MeritTool.isMobile(phone)) {
                MeritTool.toast(getActivity(), "手机号码错误，请检查您的手机号码", false);
            } else {
                // isNeedLoading is the flag the game passed to MeritPtImp.login. The loading shown
                // here is hidden when LoginCallback receives a reply.
                if (MeritPtImp.getInstance().isNeedLoading) {
                    MeritTool.showLoading(getActivity());
                }
                // LoginCallback(true) means a successful reply completes the login.
                NetworkRequests.networkWithregLoginByCode(getActivity(), phone, smsCode, "", "login", "", new LoginCallback(true));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from ticking on the get-code view after the fragment is
        // gone.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * 发送验证码或登录的回复：失败提示服务器的 msg，登录失败也交给游戏的登录回调；登录成功保存账号、关闭登录界面并发出登录完成。
     * 登录请求期间显示的 loading 在回复到达时关闭。
     */
    private class LoginCallback implements MeritApiCallback {
        /**
         * True for the code-login reply and false for the send-code reply.
         */
        private final boolean isLogin;

        LoginCallback(boolean isLogin) {
            this.isLogin = isLogin;
        }

        @Override
        public void EyuApiSuccessCallBack(JSONObject response) {
            // Called on both kinds of reply, although only the login path may have shown a loading
            // view.
            MeritTool.hideLoading(getActivity());
            if (!isLogin) {
                MeritTool.toast(getActivity(), "发送成功", false);
                return;
            }
            // The activity is finished before loginSuccess runs. loginSuccess stores the account
            // and user info, then sends EVENT_LOGIN, and that event reaches the game's login
            // callback.
            getActivity().finish();
            MeritPtImp.loginSuccess(response);
        }

        @Override
        public void EyuApiFailCallBack(Error error) {
            MeritTool.hideLoading(getActivity());
            // Only login failures are passed to the game; SMS-sending failures stay inside the
            // SDK.
            if (isLogin && GameSDKApi.loginApiCallback != null) {
                GameSDKApi.loginApiCallback.EyuApiFailCallBack(error);
            }
            try {
                // The error message is parsed as JSON for its msg field. If it is not such JSON,
                // the parse throws, only a stack trace is printed, and no toast appears.
                MeritTool.toast(getActivity(), new JSONObject(error.getMessage()).getString("msg"), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
