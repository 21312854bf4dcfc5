/*
 * Shows one orange 客服 button over the game's window, and tapping it opens the SDK web page for
 * that activity. The singleton keeps the current button in floatView. showFloatingWindow always
 * removes the previous button first, so at most one is attached at a time.
 */
package com.belnevex.mtsdk.sdk.plugin.point;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belnevex.mtsdk.GameSDKApi;

/**
 * 游戏界面上的悬浮按钮，点击打开 SDK 网页。
 */
public class FloatManager {
    private static FloatManager instance;
    private Button floatView;

    public static synchronized FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    public void showFloatingWindow(final Activity activity) {
        hideFloatingWindow();
        floatView = new Button(activity);
        floatView.setText("客服");
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(Color.rgb(255, 136, 0));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSDKApi.openWebviewPage(activity);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hideFloatingWindow() {
        // With nothing shown, this only clears the field. A button that is already detached is not
        // removed again.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }

    public void onDestory() {
        hideFloatingWindow();
    }
}
