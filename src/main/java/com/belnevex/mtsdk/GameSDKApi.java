/*
 * Static facade the game calls for every SDK action. Most calls forward unchanged to the
 * MeritFactory singleton; the login helpers go to MeritPtImp, the floating window goes to
 * FloatManager, and web pages go to MeritWebJumpActivity with URLs built from
 * NetHostConst.SDKAPI_URL and MeritHeader.gameId. init must run before any request, because it
 * stores the key that NetworkRequests uses to sign every body. Payment has two steps: handlePayUI
 * replaces payParams with the parsed order, then onPay hands off to MeritFactory.Pay. The
 * lifecycle methods are meant to be called from the matching callbacks of the host Activity.
 */
package com.belnevex.mtsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.activity.MeritWebJumpActivity;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.belnevex.mtsdk.sdk.plugin.point.FloatManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 的静态入口，FenreRenApi 的每个调用都经由这里交给 MeritFactory 的实现或负责它的类。
 */
public class GameSDKApi {
    /**
     * onNewIntent and onActivityResult take no Activity argument and pass this field instead, so
     * it must be set before either is forwarded.
     */
    public static Activity gameActivity;
    public static MeritApiCallback loginApiCallback;
    // 当前订单，JWPayModel.setPayModelWithMap 设置，onPay 支付
    public static Map<String, String> payParams = new HashMap<String, String>();

    /**
     * Same as the six-argument init with an empty extra string.
     */
    public static void init(Activity activity, MeritApiCallback callback, String gameAppid, String channelid, String gameKey) {
        init(activity, callback, gameAppid, channelid, gameKey, "");
    }

    public static void init(Activity activity, MeritApiCallback callback, String gameAppid, String channelid, String gameKey, String extra) {
        // The key is stored before MeritFactory init runs, so requests sent from then on are
        // already signed with it.
        NetWorkConst.KSignKey = gameKey;
        MeritFactory.getInstance().init(activity, callback, gameAppid, channelid, extra);
    }

    public static void inSideLogin(Activity activity, MeritApiCallback callback) {
        MeritPtImp.getInstance().inSideLogin(activity, callback);
    }

    public static void login(Activity activity, MeritApiCallback callback, boolean isNeedLoading, boolean isShowSwitchBtn) {
        MeritFactory.getInstance().login(activity, callback, isNeedLoading, isShowSwitchBtn);
    }

    public static void logout(Activity activity, String gameUid) {
        MeritFactory.getInstance().logout(activity, gameUid);
    }

    public static void customerLogin(Activity activity, MeritApiCallback callback) {
        MeritPtImp.getInstance().customerLogin(activity, callback);
    }

    public static void swithUser(MeritApiCallback callback) {
        MeritFactory.getInstance().swithUser(callback);
    }

    public static String getUserUid() {
        // Reads the uid that a login saved in SPUtils storage; before any login it is SPUtils'
        // default for a missing key.
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
    }

    /**
     * Parses orderInfo as a flat JSON object and keeps each top-level value as a string, so
     * {"amount":6} yields amount -> "6". If parsing fails, the failure callback fires and onPay is
     * not called.
     */
    public static void handlePayUI(Activity activity, MeritApiCallback callback, String orderInfo) {
        try {
            JSONObject order = new JSONObject(orderInfo);
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, order.getString(key));
            }
            // Assigned only after every key has been copied, so a failure midway leaves the
            // previous order in place.
            payParams = map;
        } catch (Exception e) {
            // failReply gives the same {"result":-1,"msg":...} shape that the network layer
            // reports, so callers parse one failure format.
            callback.EyuApiFailCallBack(new Error(NetworkRequests.failReply(e.getMessage()).toString()));
            return;
        }
        onPay(activity, callback);
    }

    public static void onPay(Activity activity, MeritApiCallback callback) {
        MeritFactory.getInstance().Pay(activity, callback);
    }

    public static void reportToServer(Activity activity, String action, Map map) {
        MeritFactory.getInstance().reportToServer(activity, action, map);
    }

    public static void getActivityConfig(Activity activity, Map map, MeritApiCallback callback) {
        // Skips MeritFactory: NetworkRequests copies map, adds the common header fields and posts
        // to activity/config.
        NetworkRequests.networkWithActivityConfig(activity, map, callback);
    }

    public static void exit(Activity activity, MeritBoolCallback callback) {
        MeritFactory.getInstance().exit(activity, callback);
    }

    public static void startWelcome(Activity activity) {
        MeritFactory.getInstance().startWelcomeAnim(activity);
    }

    public static void showFloatingWindow(Activity activity) {
        FloatManager.getInstance().showFloatingWindow(activity);
    }

    public static void hideFloatingWindow() {
        FloatManager.getInstance().hideFloatingWindow();
    }

    public static String getPrivacyUrl() {
        return NetWorkConst.KPrivacyURL;
    }

    public static String getProtocolUrl() {
        return NetWorkConst.KProtocolURL;
    }

    public static void openCustomPage(Context activity, String roleId, String roleName, String serverId, String language, boolean isLandscape) {
        // Accepts any Context; start adds FLAG_ACTIVITY_NEW_TASK when the context is not an
        // Activity.
        MeritWebJumpActivity.start(activity, rolePageUrl("custom.html", roleId, roleName, serverId, language), isLandscape);
    }

    public static void openFAQPage(Activity activity, String roleId, String roleName, String serverId, String language, boolean isLandscape) {
        MeritWebJumpActivity.start(activity, rolePageUrl("faq.html", roleId, roleName, serverId, language), isLandscape);
    }

    public static void openWebviewPage(Activity activity) {
        // The saved uid is URL-encoded into webview.html under the game's path, and the page
        // always opens in portrait.
        MeritWebJumpActivity.start(activity, NetHostConst.SDKAPI_URL + MeritHeader.gameId + "/webview.html?uid=" + Uri.encode(getUserUid()), false);
    }

    public static void openPurposeUrl(Activity activity, String url, boolean isLandScreen) {
        // Opens url exactly as given, with no role or game parameters added; openActivityWeb
        // behaves the same.
        MeritWebJumpActivity.start(activity, url, isLandScreen);
    }

    public static void openActivityWeb(Activity activity, String url, boolean isLandScreen) {
        MeritWebJumpActivity.start(activity, url, isLandScreen);
    }

    private static String rolePageUrl(String page, String roleId, String roleName, String serverId, String language) {
        // Each value goes through Uri.encode, so a space or & in a role name cannot split the
        // query. For example, page faq.html with roleName "a b" gives
        // .../faq.html?role_id=...&role_name=a%20b&server_id=...&lang=...
        return NetHostConst.SDKAPI_URL + MeritHeader.gameId + "/" + page + "?role_id=" + Uri.encode(roleId) + "&role_name=" + Uri.encode(roleName)
                + "&server_id=" + Uri.encode(serverId) + "&lang=" + Uri.encode(language);
    }

    public static void onCreate(Activity activity) {
        MeritFactory.getInstance().onCreate(activity);
    }

    public static void onPause(Activity activity) {
        MeritFactory.getInstance().onPause(activity);
    }

    public static void onResume(Activity activity) {
        MeritFactory.getInstance().onResume(activity);
    }

    public static void onRestart(Activity activity) {
        MeritFactory.getInstance().onRestart(activity);
    }

    public static void onStop(Activity activity) {
        MeritFactory.getInstance().onStop(activity);
    }

    public static void onDestory(Activity activity) {
        MeritFactory.getInstance().onDestroy(activity);
    }

    public static void onNewIntent(Intent intent) {
        MeritFactory.getInstance().onNewIntent(gameActivity, intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        MeritFactory.getInstance().onActivityResult(gameActivity, requestCode, resultCode, data);
    }

    public static void onPermissionResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MeritFactory.getInstance().onPermissionResponsee(activity, requestCode, permissions, grantResults);
    }
}
