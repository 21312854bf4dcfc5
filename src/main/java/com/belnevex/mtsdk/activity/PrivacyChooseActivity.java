/*
 * Consent screen that reuses the confirm layout with only the agree button shown. Each tap builds
 * a PrivacyChoosePermissionListener: on step 0 it is called directly, and on later steps it is
 * passed through PermissionActivity.request. The static getStep and nextStep expose the private
 * step to other classes.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnevex.mtsdk.listeners.PermissionApiCallback;
import com.belnevex.mtsdk.listeners.PrivacyChoosePermissionListener;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

/**
 * 首次初始化时的隐私同意界面，两步：协议与隐私政策，然后是权限说明并申请权限。
 */
public class PrivacyChooseActivity extends Activity implements View.OnClickListener {
    public static PermissionActivity.RequestCallback finishCallback;
    /**
     * 0 selects the agreement text and any other value selects the permission text; each new
     * instance starts at 0.
     */
    private int step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "merit_dialog_confirm"));
        findViewById(ResourceUtil.getId(this, "btnCannel")).setVisibility(View.GONE);
        Button agree = findViewById(ResourceUtil.getId(this, "btnOk"));
        agree.setText("同意");
        agree.setOnClickListener(this);
        showStep();
    }

    /**
     * Any non-zero step shows the permission text, so advancing past 1 keeps that text.
     */
    private void showStep() {
        ((TextView) findViewById(ResourceUtil.getId(this, "merit_msg"))).setText(step == 0
                ? "欢迎使用！请阅读《用户协议》《隐私政策》和《第三方信息共享清单》，了解我们如何收集、使用和保护你的个人信息：\n"
                + NetWorkConst.KProtocolURL + "\n" + NetWorkConst.KPrivacyURL + "\n" + NetWorkConst.KShareURL + "\n点击“同意”即表示你已阅读并同意。"
                : "为保障账号安全和游戏正常运行，我们需要读取设备信息（电话权限）。点击“同意”后将向你申请该权限。");
    }

    @Override
    public void onClick(View v) {
        PrivacyChoosePermissionListener listener = new PrivacyChoosePermissionListener(this);
        // Step 0 needs no system permission, so the listener runs directly instead of going
        // through PermissionActivity.
        if (step == 0) {
            listener.onRequestCallback();
        } else {
            PermissionActivity.request(this, new PermissionApiCallback(listener));
        }
    }

    public static int getStep(PrivacyChooseActivity activity) {
        return activity.step;
    }

    public static void nextStep(PrivacyChooseActivity activity) {
        // Increments the step and redraws at once; nothing caps the step at 1.
        activity.step++;
        activity.showStep();
    }
}
