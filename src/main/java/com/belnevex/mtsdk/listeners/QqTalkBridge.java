/*
 * Lets JavaScript in the web screen open a QQ chat with a given number. When no app handles the
 * chat link, the number is copied to the clipboard and a toast tells the user to add it in QQ by
 * hand.
 */
package com.belnevex.mtsdk.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.MeritWebJumpActivity;

public class QqTalkBridge {
    public final MeritWebJumpActivity activity;

    public QqTalkBridge(MeritWebJumpActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void talk_qq(String qq) {
        if(qq != null){
            String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                // startActivity throws when no installed app handles the scheme, which leads to
                // this clipboard fallback.
                try
                {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null) {
                        ClipData clipData = ClipData.newPlainText("Label", qq);
                        cmb.setPrimaryClip(clipData);
                        MeritTool.toast(activity,"客服QQ复制成功，请到QQ中搜索添加", false);
                    } else {
                        MeritTool.toast(activity,"客服QQ复制失败，请到QQ中自行添加", false);
                    }
                }catch (Exception e1){
                    MeritTool.toast(activity,"客服QQ复制失败，请到QQ中自行添加", false);
                }

            }
        }
        else{
            MeritTool.toast(activity,"QQ格式错误", false);
        }
    }
}
