/*
 * Shows a logging-in message for the saved account and sends a token login using the uid and token
 * stored in SPUtils. Each attempt hides the retry button and posts a five-second
 * ReLoginTimeoutTask on this activity's handler, while ReLoginApiCallback receives the reply.
 * showRetry is how the retry button becomes visible again. The switch-account button uses
 * ReLoginCloseClickListener and appears only when MeritPtImp.isShowSwitchBtn is set. finish
 * cancels the pending timeout.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.listeners.ReLoginApiCallback;
import com.belnevex.mtsdk.listeners.ReLoginCloseClickListener;
import com.belnevex.mtsdk.listeners.ReLoginTimeoutTask;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;

/**
 * 已保存账号的自动登录：用保存的 token 登录，超时前可点切换账号。
 */
public class MeritReLoginActivity extends Activity {
    /**
     * Delay in milliseconds before timeoutTask runs, counted from each reLogin call.
     */
    public static final long TIMEOUT_MILLIS = 5000;
    public MeritBoolCallback boolCallback;
    public boolean canClose = true;
    /**
     * Bound to the looper of the creating thread; one shared instance lets finish cancel what
     * reLogin posted.
     */
    private final Handler handler = new Handler();
    private final ReLoginTimeoutTask timeoutTask = new ReLoginTimeoutTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "merit_dialog_confirm"));
        ((TextView) findViewById(ResourceUtil.getId(this, "merit_msg"))).setText("账号 " + SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT) + " 正在登录...");
        Button switchButton = findViewById(ResourceUtil.getId(this, "btnCannel"));
        switchButton.setText("切换账号");
        switchButton.setOnClickListener(new ReLoginCloseClickListener(this));
        switchButton.setVisibility(MeritPtImp.getInstance().isShowSwitchBtn ? View.VISIBLE : View.GONE);
        Button retryButton = findViewById(ResourceUtil.getId(this, "btnOk"));
        retryButton.setText("重试");
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLogin();
            }
        });
        // The first attempt starts at once, without waiting for a tap.
        reLogin();
    }

    private void reLogin() {
        // Retry stays hidden while a request is in flight, until showRetry reveals it.
        findViewById(ResourceUtil.getId(this, "btnOk")).setVisibility(View.GONE);
        NetworkRequests.networkWithTokenLogin(this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID),
                SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN), new ReLoginApiCallback(this));
        // The timeout is posted after the request is sent; it does not wait for the reply, so the
        // two race.
        handler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
    }

    /**
     * 超时仍未登录完成：显示重试按钮。
     */
    public static void showRetry(MeritReLoginActivity activity) {
        activity.findViewById(ResourceUtil.getId(activity, "btnOk")).setVisibility(View.VISIBLE);
    }

    public void startActivity(Intent intent, String from) {
        // The "from" extra tells the started screen which caller opened it.
        intent.putExtra("from", from);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // removeCallbacks clears every pending post of timeoutTask, so it cannot touch the views
        // of a finishing activity.
        handler.removeCallbacks(timeoutTask);
        super.finish();
    }
}
