/*
 * Counts down on a verification-code button: each tick disables the button and shows the whole
 * seconds left, and the finish re-enables it with the 获取验证码 label.
 */
package com.belnevex.mtsdk.sdk.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复。
 */
public class CodeTimerUtil extends CountDownTimer {
    private final TextView textView;
    private final Activity activity;

    public CodeTimerUtil(long millisInFuture, long countDownInterval, TextView textView, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates, so 59800 ms left shows as 59s.
        textView.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        // The reset is skipped when the activity is null or finishing, which leaves the button
        // disabled.
        if (activity != null && !activity.isFinishing()) {
            textView.setEnabled(true);
            textView.setText("获取验证码");
        }
    }
}
