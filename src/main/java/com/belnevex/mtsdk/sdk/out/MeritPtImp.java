/*
 * Singleton that implements IMerit for the SDK's own channel. init shows PrivacyChooseActivity
 * until the agreement flag is stored, then looks up the OAID and sends the init request. login
 * opens the re-login screen or the account screen depending on whether a token is saved;
 * inSideLogin and customerLogin log in directly. Every successful login passes through
 * loginSuccess, which stores the account and user info and sends EVENT_LOGIN. The EVENT_LOGIN
 * handler registered in the constructor compares the new uid with the last one to fire the switch
 * callback, then calls GameSDKApi.loginApiCallback.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritReLoginActivity;
import com.belnevex.mtsdk.activity.PrivacyChooseActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.util.MeritOaidManager;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.core.base.util.WelcomeUtil;
import com.belnevex.mtsdk.dialog.ConfirmDialog;
import com.belnevex.mtsdk.manager.EventDispatcher;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.common.TempData;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 自己的 IMerit 实现：初始化（首次运行先征得隐私同意）、登录、退出、支付、上报、退出框、欢迎图。
 */
public class MeritPtImp implements IMerit {
    /**
     * loginSuccess sends this event id and the constructor registers for it, so both must use the
     * same value.
     */
    public static final int EVENT_LOGIN = 17002;
    private static MeritPtImp instance;

    /**
     * Set by login and read by SeleteLoginFragment to decide whether to show a loading view.
     */
    public boolean isNeedLoading;
    public boolean isShowSwitchBtn = true;
    private MeritApiCallback switchCallback;
    /**
     * The uid of the last completed login. It is null before any login and after logout, so the
     * first login after either is never treated as a switch.
     */
    private String loginUid;

    /**
     * The constructor registers the EVENT_LOGIN handler. Synchronizing lets concurrent first calls
     * create a single instance, so the handler is registered only once.
     */
    public static synchronized MeritPtImp getInstance() {
        if (instance == null) {
            instance = new MeritPtImp();
        }
        return instance;
    }

    private MeritPtImp() {
        // 登录完成：换了账号时先通知切换账号，再回调登录
        EventDispatcher.getInstance().register(EVENT_LOGIN, new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject result) {
                // optJSONObject returns null for a missing key, so a reply without data or
                // data.user makes this chained call throw.
                String uid = result.optJSONObject("data").optJSONObject("user").optString("uid");
                // Example: the previous uid is A, the new uid is B, and a switch callback is set,
                // so the switch callback fires before the login callback. If the new uid is also
                // A, or there was no earlier login, only the login callback fires.
                if (switchCallback != null && loginUid != null && !loginUid.equals(uid)) {
                    switchCallback.EyuApiSuccessCallBack(result);
                }
                // Recorded even when no switch callback is set, so a callback registered later
                // still has a uid to compare against.
                loginUid = uid;
                if (GameSDKApi.loginApiCallback != null) {
                    GameSDKApi.loginApiCallback.EyuApiSuccessCallBack(result);
                }
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
            }
        });
    }

    /**
     * 登录回复：记下账号并保存，然后发出登录完成事件。
     */
    public static void loginSuccess(JSONObject result) {
        // The account name is stored under kEYU_ACCOUNT and MeritUserManager saves the full reply.
        // The event is sent last, so its handlers run after the data is stored.
        SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, result.optJSONObject("data").optJSONObject("user").optString("account"));
        MeritUserManager.getInstance().saveUserInfo(result);
        EventDispatcher.getInstance().send(EVENT_LOGIN, result);
    }

    @Override
    public void applicationInit(Activity mainActivity) {
    }

    @Override
    public void init(final Activity activity, final MeritApiCallback initCallback, String gameId, String cid, String pid) {
        // getBoolean returns false when the key is absent, so the first run goes to the privacy
        // screen.
        if (SPUtils.getInstance().getBoolean(NetWorkConst.kEYU_PRIVACY_AGREED)) {
            initWithServer(activity, initCallback);
            return;
        }
        // The callback is stored in a static field of PrivacyChooseActivity for that activity to
        // invoke. It clears the field first, so it runs at most once. It then stores the agreement
        // flag and continues with init.
        PrivacyChooseActivity.finishCallback = new PermissionActivity.RequestCallback() {
            @Override
            public void onRequestCallback() {
                PrivacyChooseActivity.finishCallback = null;
                SPUtils.getInstance().put(NetWorkConst.kEYU_PRIVACY_AGREED, true);
                initWithServer(activity, initCallback);
            }
        };
        activity.startActivity(new Intent(activity, PrivacyChooseActivity.class));
    }

    private void initWithServer(Activity activity, MeritApiCallback initCallback) {
        // The OAID lookup starts before the init request is sent.
        MeritOaidManager.getOaid(activity);
        NetworkRequests.networkWithInit(activity, initCallback);
    }

    @Override
    public void exit(Activity activity, final MeritBoolCallback exitCallback) {
        // OK reports true through the success callback; any other button reports false through the
        // fail callback.
        ConfirmDialog dialog = new ConfirmDialog(activity) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
                    exitCallback.EyuBoolSuccessCallBack(true);
                } else {
                    exitCallback.EyuBoolFailCallBack(false);
                }
            }
        };
        dialog.msg = "确定要退出游戏吗？";
        dialog.strBtnOk = "退出";
        dialog.show();
    }

    @Override
    public void startWelcomeAnim(Activity mainActivity) {
        WelcomeUtil.addViewToDecorView(mainActivity, 2000);
    }

    @Override
    public void login(Activity mainActivity, MeritApiCallback loginCallback, boolean isNeedLoading, boolean isShowSwitchBtn) {
        this.isNeedLoading = isNeedLoading;
        this.isShowSwitchBtn = isShowSwitchBtn;
        // A non-empty saved token opens MeritReLoginActivity, otherwise MeritAccountLoginActivity
        // opens. For example, after logout removes the token, the account screen opens.
        boolean saved = !TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        mainActivity.startActivity(new Intent(mainActivity, saved ? MeritReLoginActivity.class : MeritAccountLoginActivity.class));
    }

    /**
     * 直接用保存的 token 登录，期间在游戏界面上显示登录提示；没有保存的账号时打开登录界面。
     */
    public void inSideLogin(final Activity activity, final MeritApiCallback callback) {
        // Assigned first, so both the EVENT_LOGIN handler and the screen opened below report to
        // this callback.
        GameSDKApi.loginApiCallback = callback;
        String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        if (TextUtils.isEmpty(token)) {
            activity.startActivity(new Intent(activity, MeritAccountLoginActivity.class));
            return;
        }
        // The welcome view covers the game while the token request runs, and it is removed on both
        // success and failure.
        WelcomeUtil.addViewToDecorView(activity);
        NetworkRequests.networkWithTokenLogin(activity, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), token, new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject result) {
                WelcomeUtil.delViewFromDecorView(activity);
                // Success goes through loginSuccess, so the EVENT_LOGIN handler calls the game's
                // callback rather than this method calling it directly.
                loginSuccess(result);
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                WelcomeUtil.delViewFromDecorView(activity);
                callback.EyuApiFailCallBack(error);
            }
        });
    }

    /**
     * 游客登录。
     */
    public void customerLogin(Activity activity, final MeritApiCallback callback) {
        GameSDKApi.loginApiCallback = callback;
        // The guest identity is the device OAID held in MeritHeader.oaid.
        NetworkRequests.networkWithGuestLogin(activity, MeritHeader.oaid, new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject result) {
                loginSuccess(result);
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                callback.EyuApiFailCallBack(error);
            }
        });
    }

    @Override
    public void loginResult(JSONObject resultJson) {
    }

    @Override
    public void logout(Activity mainActivity, String gameUid) {
        // Only the token and user id are removed; the saved account name stays. Clearing loginUid
        // means the next login is not treated as a switch.
        SPUtils.getInstance().remove(NetWorkConst.kEYU_USER_TOKEN);
        SPUtils.getInstance().remove(NetWorkConst.kEYU_USER_ID);
        loginUid = null;
    }

    @Override
    public void swithUser(MeritApiCallback switchCallback) {
        // Only stored here. The EVENT_LOGIN handler calls it when a later login returns a
        // different uid.
        this.switchCallback = switchCallback;
    }

    @Override
    public void Pay(Activity mainActivity, MeritApiCallback payCallback) {
        // The order details come from GameSDKApi.payParams, which must be set before Pay is
        // called.
        NetworkRequests.networkWithOrder(mainActivity, GameSDKApi.payParams, payCallback);
    }

    @Override
    public void payResult(JSONObject resultJson) {
    }

    @Override
    public void reportToServer(Activity mainActivity, String eventName, Map<String, String> paramsMap) {
        // A null callback is passed, so the result of the report is not delivered to the caller.
        NetworkRequests.networkWithReport(mainActivity, eventName, paramsMap, null);
    }

    @Override
    public String getChannelId() {
        return TempData.CHANNEL_ID;
    }

    @Override
    public boolean hadChannelQuitUI() {
        return false;
    }

    @Override
    public void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPermissionResponsee(Activity mainActivity, int permsRequestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onCreate(Activity mainActivity) {
    }

    @Override
    public void onDestroy(Activity mainActivity) {
    }

    @Override
    public void onRestart(Activity mainActivity) {
    }

    @Override
    public void onStop(Activity mainActivity) {
    }

    @Override
    public void onNewIntent(Activity mainActivity, Intent intent) {
    }

    @Override
    public void onPause(Activity mainActivity) {
    }

    @Override
    public void onResume(Activity mainActivity) {
    }
}
