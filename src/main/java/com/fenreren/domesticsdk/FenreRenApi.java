package com.fenreren.domesticsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenreren.domesticsdk.callbacks.JWApiCallback;
import com.fenreren.domesticsdk.callbacks.JWBoolCallback;
import com.belnevex.mtsdk.GameSDKApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Static facade: every method forwards its arguments unchanged to GameSDKApi and keeps no state of
 * its own. The public flags isNeedLoading and isDebug are never read in this class; callers assign
 * them directly.
 */
public class FenreRenApi {

    //是否显示初始化loading
    public static boolean isNeedLoading;

    //是否有debug log
    public static boolean isDebug;

    /**
     * 渠道初始化
     *
     * @param activity               上下文
     * @param callback               回调方法
     * @param gameAppid              GameAppid
     * @param channelid              渠道id
     * @param gameKey                应用的密钥
     */
    public static void init(Activity activity,
                            JWApiCallback callback,
                            String gameAppid,
                            String channelid,
                            String gameKey
    ) {
        // Same as the six-argument overload without the extra string; both forward to
        // GameSDKApi.init.
        GameSDKApi.init(activity, callback, gameAppid, channelid, gameKey);
    }

    /**
     * 渠道初始化
     *
     * @param activity               上下文
     * @param callback               回调方法
     * @param gameAppid              GameAppid
     * @param channelid              渠道id
     * @param gameKey                应用的密钥
     * @param extra                  附加参数
     */
    public static void init(Activity activity,
                            JWApiCallback callback,
                            String gameAppid,
                            String channelid,
                            String gameKey,
                            String extra
    ) {
        GameSDKApi.init(activity, callback, gameAppid, channelid,
                gameKey, extra
        );
    }

    /**
     * 直接登录
     *
     * @param activity    上下文
     * @param callback    回调，
     */
    public static void inSideLogin(Activity activity,
                                   JWApiCallback callback) {
        GameSDKApi.inSideLogin(activity, callback);
    }

    /**
     * 登录
     *
     * @param activity        上下文
     * @param callback        回调，
     * @param isNeedLoading   是否需要登录loading
     * @param isShowSwitchBtn 是否显示切换账号按钮
     */
    public static void login(Activity activity,
                             JWApiCallback callback,
                             boolean isNeedLoading,
                             boolean isShowSwitchBtn) {
        // The isNeedLoading parameter shadows the static field of the same name, so only the
        // argument reaches GameSDKApi.login and the field has no effect here.
        GameSDKApi.login(activity, callback, isNeedLoading, isShowSwitchBtn);

    }

    /**
     * 退出登录
     *
     * @param activity 上下文
     */
    public static void logout(Activity activity, String gameUid) {
        GameSDKApi.logout(activity, gameUid);
    }

    /**
     * 客服页面
     *
     * @param activity  上下文
     * @param roleId    角色id
     * @param role_name 角色昵称
     * @param server_id 角色服务器id
     * @param language  语言
     */
    public static void openCustomPage(
            Context activity,
            String roleId,
            String role_name,
            String server_id, String language,
            boolean isLandscape) {
        GameSDKApi.openCustomPage(activity, roleId, role_name, server_id, language, isLandscape);
    }

    /**
     * FAQ页面
     *
     * @param roleId    角色id
     * @param role_name 角色昵称
     * @param server_id 角色服务器id
     * @param language  语言
     */
    public static void openFAQPage(Activity activity,
                                   String roleId,
                                   String role_name,
                                   String server_id, String language,
                                   boolean isLandscape) {
        GameSDKApi.openFAQPage(activity, roleId, role_name, server_id, language, isLandscape);
    }

    /**
     * 切换账号
     *
     * @param callback 回调
     */
    public static void swithUser(JWApiCallback callback) {
        GameSDKApi.swithUser(callback);
    }

    /**
     * @param activity  上下文
     * @param callback  回调函数
     * @param orderInfo 支付信息
     */
    public static void handlePayUI(Activity activity,
                                   JWApiCallback callback,
                                   String orderInfo
    ) {
        GameSDKApi.handlePayUI(activity, callback, orderInfo);
    }

    /**
     * @param activity 上下文
     * @param callback 回调
     */
    public static void Pay(Activity activity, JWApiCallback callback) {
        // Forwards to onPay with only the activity and callback; no order data passes through this
        // call.
        GameSDKApi.onPay(activity, callback);
    }

    /**
     * 退出
     *
     * @param activity 上下文
     * @param callback 回调
     */

    public static void exit(Activity activity,
                            JWBoolCallback callback) {
        GameSDKApi.exit(activity, callback);

    }

    /**
     * @param intent 新的Intent
     */
    public static void onIntent(Intent intent) {
        // Forwards to onNewIntent; only the intent is passed, without an activity.
        GameSDKApi.onNewIntent(intent);
    }

    public static void onCreate(Activity activity) {
        GameSDKApi.onCreate(activity);
    }

    /**
     * @param activity 上下文
     */

    public static void onPause(Activity activity) {
        GameSDKApi.onPause(activity);
    }

    /**
     * @param activity 上下文
     */
    public static void onResume(Activity activity) {
        GameSDKApi.onResume(activity);
    }

    public static void onRestart(Activity activity) {
        GameSDKApi.onRestart(activity);
    }

    public static void onStop(Activity activity) {
        GameSDKApi.onStop(activity);
    }

    public static void onDestory(Activity activity) {
        // MainActivity calls this spelling, so renaming it breaks that caller.
        GameSDKApi.onDestory(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public static void customerLogin(Activity activity, JWApiCallback callback) {
        GameSDKApi.customerLogin(activity, callback);
    }


    /**
     * 显示悬浮窗
     *
     * @param activity
     */

    public static void showFloatingWindow(Activity activity) {
        GameSDKApi.showFloatingWindow(activity);
    }

    /**
     * 隐藏悬浮窗
     */
    public static void hideFloatingWindow() {
        GameSDKApi.hideFloatingWindow();
    }

    /**
     * 事件上报
     *
     * @param activity 上下文
     * @param action   打点事件
     * @param map      eyu渠道参数
     */

    public static void reportToServer(Activity activity,
                                      String action,
                                      Map map) {
        // The raw map is passed on with no copy or check here; null values, such as a uid not yet
        // set, reach GameSDKApi as they are.
        GameSDKApi.reportToServer(activity, action, map);

    }

    /**
     * @param activity
     */
    public static void openEyuWebviewPage(Activity activity) {
        // Forwards to openWebviewPage; the public name differs from the one it calls.
        GameSDKApi.openWebviewPage(activity);
    }

    public static void getActivityConfig(Activity activity, Map roleParam, JWApiCallback callback) {
        // The raw map passes straight through; its keys are not checked here.
        GameSDKApi.getActivityConfig(activity, roleParam, callback);
    }

    public static String getPrivacyUrl() {
        return GameSDKApi.getPrivacyUrl();
    }

    public static String getProtocolUrl() {
        return GameSDKApi.getProtocolUrl();
    }

    /**
     * 权限回调
     */
    public static void OnPermissionResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Call from the activity's onRequestPermissionsResult with the arguments received there,
        // after super, as MainActivity does.
        GameSDKApi.onPermissionResponse(activity, requestCode, permissions, grantResults);
    }

    public static String getUserUid() {
        return GameSDKApi.getUserUid();
    }

    /**
     * 开一个url
     */
    public static void openPurposeUrl(Activity activity, String url, boolean isLandScreen) {
        GameSDKApi.openPurposeUrl(activity, url, isLandScreen);
    }

    /**
     * @param activity 上下文
     */
    public static void startWelcome(Activity activity) {
        GameSDKApi.startWelcome(activity);
    }

    /**
     * 打开活动网页
     */
    public static void openActivityWeb(Activity activity, String url, boolean isLandScreen) {
        GameSDKApi.openActivityWeb(activity, url, isLandScreen);
    }
}
