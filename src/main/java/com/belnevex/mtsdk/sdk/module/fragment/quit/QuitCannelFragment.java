/*
 * Account-cancellation form, built from the account and user id passed to newInstance. The account
 * field is prefilled and can be replaced from a drop-down of accounts that MeritUserManager has
 * saved. The get-code button treats the account text as a phone number and requests a cancel SMS.
 * OK requires all five fields to be filled, then opens a CancelConfirmDialog, which sends the
 * request only when confirmed. Static accessors let helper objects built around this fragment,
 * such as CancelConfirmDialog, read its inputs, popup and arguments.
 */
package com.belnevex.mtsdk.sdk.module.fragment.quit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.listeners.SavedUserAdapter;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.quit.AccountSelectListener;
import com.belnevex.mtsdk.quit.ArrowResetListener;
import com.belnevex.mtsdk.quit.CancelApplyCallback;
import com.belnevex.mtsdk.quit.CancelConfirmDialog;
import com.belnevex.mtsdk.sdk.util.CodeTimerUtil;

/**
 * 注销表单：账号（可从保存的账号中选）、角色信息和验证码，提交前再确认一次。
 */
public class QuitCannelFragment extends BaseFragment implements View.OnClickListener {
    private SavedUserAdapter accountAdapter;
    private EditText accountInput;
    private PopupWindow accountPopup;
    private ImageView arrowView;
    private EditText serverInput;
    private EditText roleNameInput;
    private EditText roleIdInput;
    private EditText codeInput;
    private TextView codeButton;
    private CodeTimerUtil codeTimer;

    /**
     * The arguments are the only place account and userId are kept, and onCreateView and getUserId
     * read them back. Create the fragment through this factory so the arguments exist.
     */
    public static QuitCannelFragment newInstance(String account, String userId) {
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("userId", userId);
        QuitCannelFragment fragment = new QuitCannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until showAccountPopup first runs, and replaced each time the popup opens; the same
     * holds for the popup itself.
     */
    public static SavedUserAdapter getAccountAdapter(QuitCannelFragment fragment) {
        return fragment.accountAdapter;
    }

    public static EditText getAccountInput(QuitCannelFragment fragment) {
        return fragment.accountInput;
    }

    public static PopupWindow getAccountPopup(QuitCannelFragment fragment) {
        return fragment.accountPopup;
    }

    public static ImageView getArrowView(QuitCannelFragment fragment) {
        return fragment.arrowView;
    }

    /**
     * getArguments returns null if the fragment was created without arguments, so this call then
     * throws.
     */
    public static String getUserId(QuitCannelFragment fragment) {
        return fragment.getArguments().getString("userId");
    }

    /**
     * Valid only after onCreateView has set codeInput. The text is read at call time, so it gives
     * the code the user typed last.
     */
    public static String getVerifyCode(QuitCannelFragment fragment) {
        return fragment.codeInput.getText().toString().trim();
    }

    public static String getAccountName(QuitCannelFragment fragment) {
        return fragment.accountInput.getText().toString().trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_fragment_quit_cannel"), container, false);
        accountInput = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_et_account"));
        // Prefilled from the account argument. The user may edit it, and all later reads come from
        // the field, not from the argument.
        accountInput.setText(getArguments().getString("account"));
        arrowView = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_arrow"));
        serverInput = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_et_server"));
        roleNameInput = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_et_role_name"));
        roleIdInput = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_et_role_id"));
        codeInput = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_et_code"));
        codeButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_getsms_code"));
        // btnOk is not kept in a field, because onClick treats every view other than the arrow and
        // the code button as submit.
        arrowView.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(getActivity(), "btnOk")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The account text also serves as the phone number for the SMS request.
        String account = getAccountName(this);
        if (v == arrowView) {
            showAccountPopup();
        } else if (v == codeButton) {
            if (MeritTool.isMobile(account)) {
                // A 60-second countdown that ticks each second on the code button, started before
                // the request is sent.
                codeTimer = new CodeTimerUtil(60 * 1000, 1000, codeButton, getActivity());
                codeTimer.start();
                // Sends the "cancel" purpose. The reply goes to a CancelApplyCallback that holds
                // this fragment.
                NetworkRequests.networkWithGetSMSCode(getActivity(), account, "cancel", new CancelApplyCallback(this));
            } else {
                MeritTool.toast(getActivity(), "请输入正确的手机号码", false);
            }
        } else {
            String serverId = serverInput.getText().toString().trim();
            String name = roleNameInput.getText().toString().trim();
            String roleId = roleIdInput.getText().toString().trim();
            // Account, server, role name, role id and code must all be non-empty after trimming.
            // For example, a server field of "  " trims to empty and blocks submission.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(roleId) || TextUtils.isEmpty(getVerifyCode(this))) {
                MeritTool.toast(getActivity(), "请填写完整的注销信息", false);
                return;
            }
            // The game id is read from MeritHeader.gameId at submit time. Nothing is sent until OK
            // is pressed in the dialog.
            CancelConfirmDialog dialog = new CancelConfirmDialog(this, getActivity(), account, MeritHeader.gameId, serverId, name, roleId);
            dialog.msg = "确定注销账号 " + account + " 吗？注销后无法恢复。";
            dialog.strBtnOk = "确定注销";
            dialog.show();
        }
    }

    private void showAccountPopup() {
        // Saved users are reloaded on every arrow tap, so the list shows what is stored at that
        // moment.
        accountAdapter = new SavedUserAdapter(getActivity(), MeritUserManager.getInstance().getUserinfoInSP());
        ListView listView = new ListView(getActivity());
        listView.setAdapter(accountAdapter);
        listView.setOnItemClickListener(new AccountSelectListener(this));
        // The popup is as wide as the account field. Passing focusable true lets it take focus so
        // touches outside dismiss it.
        accountPopup = new PopupWindow(listView, accountInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        accountPopup.setOnDismissListener(new ArrowResetListener(this));
        // The arrow turns upward while the popup is open. ArrowResetListener is registered for
        // dismissal, however the popup closes.
        arrowView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "merit_up_arrow"));
        accountPopup.showAsDropDown(accountInput);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown from ticking on the code button after destruction.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
