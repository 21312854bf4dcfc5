/*
 * Fronts the SDK's public IMerit calls and hands each one to a single backing implementation
 * chosen at construction. init and login first fill shared static state (header fields, game
 * activity, page URLs, login callback) and then delegate. Lifecycle calls mostly pass straight
 * through, but onDestroy, onPause and onResume also drive the float, ads and monitor managers.
 * Most forwarders skip the call when eyuImpNow is null, while init, login and Pay call it
 * directly.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.ObjFactory;
import com.belnevex.mtsdk.network.SdkConfig;
import com.belnevex.mtsdk.manager.DialogManager;
import com.belnevex.mtsdk.manager.MonitorManager;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.common.TempData;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.point.FloatManager;
import com.belnevex.mtsdk.sdk.util.PropUtil;

import java.util.Map;

import org.json.JSONObject;

public class MeritImp implements IMerit {
    /**
     * Backing implementation that receives every forwarded call.
     */
    public IMerit eyuImpNow = null;

    public MeritImp() {


        // Decided once per instance from which classes exist at runtime, so a MeritImp keeps this
        // choice for its whole life.
        if (ObjFactory.isHaveClass("com.solmetor.eyudomesticsdk.sdk.out.EyuRhImp") || ObjFactory.isHaveClass("com.belnevex.rhsdk.MeritRhImp")) {// 存在 Rh SDK 类时优先使用 MeritRhManager
            eyuImpNow = MeritRhManager.getInstance();
        } else {
            eyuImpNow = MeritPtImp.getInstance(); // 默认使用 MeritPtImp
        }
    }

    @Override
    public void applicationInit(Activity mainActivity) {

    }

    @Override
    public void init(Activity activity, MeritApiCallback initCallback, String gameId, String cid, String pid) {
        // A default config keyed by cid is applied only when no sign key is set yet, so a key set
        // earlier is kept.
        if (TextUtils.isEmpty(NetWorkConst.KSignKey)) {
            SdkConfig.setDefaulyConfig(cid);
        }
        // Utils is initialised with the Application, not with the activity.
        Utils.init(activity.getApplication());
        MeritTool.showGameSDKTAG(activity);
        MeritHeader.gameCode = cid;
        MeritHeader.gameId = gameId;
        MeritHeader.platform = pid;
        GameSDKApi.gameActivity = activity;

        // Unlike the header fields, the URL path takes cid and platform from the EYU_CID and
        // EYU_PID string resources, not from the cid and pid arguments; only the game id comes
        // from the call. These assignments overwrite any URLs that MeritAppImp.onProxyCreate
        // built.
        if(!TextUtils.isEmpty(MeritHeader.gameId)){
            String companyID = String.valueOf(PropUtil.getMainCompany(activity));
            String CID = activity.getString(ResourceUtil.getStringId(activity, "EYU_CID"));
            String platform = activity.getString(ResourceUtil.getStringId(activity, "EYU_PID"));
            NetWorkConst.KProtocolURL=NetHostConst.SDKAPI_URL+MeritHeader.gameId+"/"+platform+"/"+CID+"/"+companyID+"/protocol.html";
            NetWorkConst.KPrivacyURL=NetHostConst.SDKAPI_URL+MeritHeader.gameId+"/"+platform+"/"+CID+"/"+companyID+"/privacy.html";
            NetWorkConst.KShareURL=NetHostConst.SDKAPI_URL+MeritHeader.gameId+"/"+platform+"/"+CID+"/"+companyID+"/sharing_checklist.html";

        }
        // Delegation comes last, so the header fields and URLs are already set when the backing
        // implementation runs.
        eyuImpNow.init(activity, initCallback, gameId, cid, pid);

    }

    @Override
    public void exit(Activity activity, MeritBoolCallback exitCallback) {

        if (eyuImpNow != null) {
            eyuImpNow.exit(activity, exitCallback);
        }
    }

    @Override
    public void startWelcomeAnim(Activity mainActivity) {

        if (eyuImpNow != null) {
            eyuImpNow.startWelcomeAnim(mainActivity);
        }
    }

    @Override
    public void login(Activity mainActivity, MeritApiCallback loginCallback, boolean isNeedLoading, boolean isShowSwitchBtn) {

        // The callback is stored globally and any open dialog is dismissed before the backing
        // login starts.
        GameSDKApi.loginApiCallback = loginCallback;
        DialogManager.getInstance().dismiss();
        eyuImpNow.login(mainActivity, loginCallback, isNeedLoading, isShowSwitchBtn);
    }

    @Override
    public void loginResult(JSONObject resultJson) {

    }

    @Override
    public void logout(Activity mainActivity, String gameUid) {

        if (eyuImpNow != null) {
            eyuImpNow.logout(mainActivity, gameUid);
        }
    }

    @Override
    public void swithUser(MeritApiCallback switchCallback) {

        if (eyuImpNow != null) {
            eyuImpNow.swithUser(switchCallback);
        }
    }

    @Override
    public void Pay(Activity mainActivity, MeritApiCallback payCallback) {
        eyuImpNow.Pay(mainActivity, payCallback);
    }

    @Override
    public void payResult(JSONObject resultJson) {

    }

    @Override
    public void reportToServer(Activity mainActivity, String eventName, Map<String, String> paramsMap) {

        // A null or empty eventName is not forwarded.
        if (eyuImpNow != null && !TextUtils.isEmpty(eventName)) {
            eyuImpNow.reportToServer(mainActivity, eventName, paramsMap);
        }
    }

    @Override
    public String getChannelId() {

        if (eyuImpNow != null) {
            return eyuImpNow.getChannelId();
        } else {
            // Fallback used when no backing implementation exists.
            return TempData.CHANNEL_ID;
        }
    }

    @Override
    public boolean hadChannelQuitUI() {

        if (eyuImpNow != null) {
            return eyuImpNow.hadChannelQuitUI();
        }
        return false;
    }

    @Override
    public void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
        if (eyuImpNow != null) {
            eyuImpNow.onActivityResult(mainActivity, requestCode, resultCode, data);
        }
    }

    /**
     * 权限管理回调
     */
    @Override
    public void onPermissionResponsee(Activity mainActivity, int permsRequestCode, String[] permissions, int[] grantResults) {
        if (eyuImpNow != null) {
            eyuImpNow.onPermissionResponsee(mainActivity, permsRequestCode, permissions, grantResults);
        }

    }

    @Override
    public void onCreate(Activity mainActivity) {
        if (eyuImpNow != null) {
            eyuImpNow.onCreate(mainActivity);
        }
    }



    @Override
    public void onDestroy(Activity mainActivity) {

        // The float, ads and monitor managers are shut down before the backing implementation gets
        // onDestroy.
        FloatManager.getInstance().onDestory();
        AdsManager.onExitApp();
        MonitorManager.getInstance().stopMonitor();
        if (eyuImpNow != null) {

            eyuImpNow.onDestroy(mainActivity);
        }
    }

    @Override
    public void onRestart(Activity mainActivity) {

        if (eyuImpNow != null) {
            eyuImpNow.onRestart(mainActivity);
        }
    }

    @Override
    public void onStop(Activity mainActivity) {

        if (eyuImpNow != null) {
            eyuImpNow.onStop(mainActivity);
        }
    }

    @Override
    public void onNewIntent(Activity mainActivity, Intent intent) {

        if (eyuImpNow != null) {
            eyuImpNow.onNewIntent(mainActivity, intent);
        }
    }

    @Override
    public void onPause(Activity mainActivity) {

        // Pause and resume reach the backing implementation first and the ads manager second.
        if (eyuImpNow != null) {
            eyuImpNow.onPause(mainActivity);
        }
        AdsManager.onPause(mainActivity);
    }

    @Override
    public void onResume(Activity mainActivity) {

        if (eyuImpNow != null) {
            eyuImpNow.onResume(mainActivity);
        }
        AdsManager.onResume(mainActivity);
    }


}
