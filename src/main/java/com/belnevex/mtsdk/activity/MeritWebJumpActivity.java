/*
 * Opens a URL full-screen in a WebView with JavaScript and DOM storage enabled and two Java
 * bridges registered. start puts the URL and an orientation flag into the Intent, and onCreate
 * reads them back to lock the screen to sensor landscape or sensor portrait.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnevex.mtsdk.listeners.QqTalkBridge;
import com.belnevex.mtsdk.listeners.WebJumpBridge;

/**
 * 打开 SDK 网页，页面可调用 merit.closeWebviewPage() 和 qq.talk_qq(qq)。
 */
public class MeritWebJumpActivity extends Activity {
    public static void start(Context context, String url, boolean isLandscape) {
        Intent intent = new Intent(context, MeritWebJumpActivity.class).putExtra("url", url).putExtra("isLandscape", isLandscape);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity Context
        // such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getBooleanExtra("isLandscape", false)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Both bridges are added before loadUrl, so the first page already sees merit and qq as
        // JavaScript objects.
        webView.addJavascriptInterface(new WebJumpBridge(this), "merit");
        webView.addJavascriptInterface(new QqTalkBridge(this), "qq");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
