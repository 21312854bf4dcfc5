/*
 * Robolectric login-flow tests against the fake server from TestSupport, which also supplies
 * reset, idleUntil, next and Result. The flows covered are demo code login, token re-login,
 * re-login timeout and refusal, inSideLogin, guest login and logout, account switch messages to
 * Unity, Unity autoLogin, and the saved-user list. Most tests first run guest() so that a saved
 * account and token exist, then exercise the path that depends on them. Results are observed
 * through toasts, started intents, server events and the messages recorded by AndroidToUnity.
 */
package com.belnevex.mtsdk;

import static android.os.Looper.getMainLooper;
import static com.belnevex.mtsdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.*;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.core.base.util.*;
import com.belnevex.mtsdk.requests.*;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;
import com.blankj.utilcode.util.SPUtils;
import com.bun.miitmdid.R;
import com.eyugame.mysdk.AndroidToUnity;
import com.fenreren.domesticsdk.FenreRenApi;
import com.fenreren.domesticsdk.callbacks.JWBoolCallback;
import com.lorvevex.demo.MainActivity;
import com.solmetor.*;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Compared with the component class name of the next started intent to tell whether the login
     * screen opened.
     */
    private static final String LOGIN_SCREEN = MeritAccountLoginActivity.class.getName();
    private static final String TIP = "merit_activity_auth_login_tip";

    @Before
    public void setUp() throws Exception {
        reset();
        SPUtils.getInstance().put(NetWorkConst.kEYU_PRIVACY_AGREED, true);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static MainActivity demo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the init success toast so that later button clicks run only after SDK
        // initialization.
        idleUntil(() -> toast().contains("初始化成功"));
        return main;
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each call to started sees a
        // newer launch; unityAutoLogin uses peekNextStartedActivity instead so that next can still
        // take the intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs customerLogin to completion and returns the success reply, whose data.user object is
     * what uid() and guestLoginThenLogout read.
     */
    private static JSONObject guest(Activity activity) throws Exception {
        Result result = new Result();
        FenreRenApi.customerLogin(activity, result);
        idleUntil(result::done);
        return result.success;
    }

    private static MeritReLoginActivity relogin(Activity game) throws Exception {
        // With a saved account, this call opens MeritReLoginActivity, which next takes from the
        // intents started by the game activity.
        FenreRenApi.login(game, null, false, true);
        return next(game, MeritReLoginActivity.class);
    }

    private static String uid(JSONObject reply) throws Exception {
        return reply.getJSONObject("data").getJSONObject("user").getString("uid");
    }

    private static SeleteLoginFragment loginScreen(Activity from) throws Exception {
        MeritAccountLoginActivity login = next(from, MeritAccountLoginActivity.class);
        // The login screen first starts PermissionActivity. Answering its request runs the stored
        // callback, and idling the main looper lets the login fragment attach to contentFrame
        // before it is looked up.
        next(login, PermissionActivity.class).onRequestPermissionsResult(1, PermissionActivity.PERMISSIONS, new int[]{0});
        shadowOf(getMainLooper()).idle();
        return (SeleteLoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private static void enter(SeleteLoginFragment screen, String phone, String code, int button) {
        screen.phoneEdit.setText(phone);
        screen.smsCodeEdit.setText(code);
        // Sets both fields before clicking, so each click sees exactly the phone and code given,
        // including empty ones.
        screen.getView().findViewById(button).performClick();
    }

    private static String[] unity(String name) {
        // Returns the first recorded message whose name slot matches, with the payload in slot 1,
        // or null if Unity never got that message.
        for (String[] message : AndroidToUnity.instance().messages) {
            if (name.equals(message[0])) {
                return message;
            }
        }
        return null;
    }

    /** Demo Login, no account: bad input toasts; code login saves, closes, the demo keeps the uid. */
    @Test
    public void demoLoginWithCode() throws Exception {
        MainActivity main = demo();
        // abc_btn_borderless_material is the id of the demo's Login button.
        main.findViewById(R.id.abc_btn_borderless_material).performClick();
        SeleteLoginFragment screen = loginScreen(main);
        String phone = "13800000001";
        // Each invalid input is rejected with its own toast before any code is requested: a short
        // number for the code button, a short number for login, then a valid number with an empty
        // code. Only then is a real code sent, and server.lastCode supplies it for the final
        // login.
        enter(screen, "12345", "", R.id.eyu_getsms_code);
        assertEquals("请输入正确的手机号码", toast());
        enter(screen, "12345", "123456", R.id.btnOk);
        assertEquals("手机号码错误，请检查您的手机号码", toast());
        enter(screen, phone, "", R.id.btnOk);
        assertEquals("手机号码和验证码不能为空", toast());
        enter(screen, phone, "", R.id.eyu_getsms_code);
        idleUntil(() -> "发送成功".equals(toast()));
        enter(screen, phone, server.lastCode(phone), R.id.btnOk);
        // A loading dialog shows while the login request is in flight and is dismissed once the
        // success toast appears.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> toast().contains("登录成功"));
        assertTrue(screen.getActivity().isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        UserLocal saved = MeritUserManager.getInstance().getUserinfoInSP().get(0);
        assertEquals(phone, saved.account);
        assertTrue(toast().contains("\"uid\":\"" + saved.uid + "\""));
        // abc_btn_radio_material is the demo's Report button. A server event carrying the saved
        // uid as userID proves the demo kept the uid from the login reply.
        main.findViewById(R.id.abc_btn_radio_material).performClick();
        idleUntil(() -> server.events().stream().anyMatch(e -> saved.uid.equals(e.get("userID"))));
    }

    /** Demo Login, saved account: token login saves the new token, closes, reaches the demo. */
    @Test
    public void demoReLogin() throws Exception {
        MainActivity main = demo();
        String uid = uid(guest(main));
        // The token from the guest login is kept so the test can check that re-login stores a
        // different one.
        String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        main.findViewById(R.id.abc_btn_borderless_material).performClick();
        MeritReLoginActivity relogin = next(main, MeritReLoginActivity.class);
        assertTrue(((TextView) relogin.findViewById(R.id.merit_msg)).getText().toString().contains("guest_" + uid));
        // On this path the cancel (switch account) button is hidden, and the activity finishes by
        // itself after the token login.
        assertEquals(View.GONE, relogin.findViewById(R.id.btnCannel).getVisibility());
        idleUntil(relogin::isFinishing);
        assertNotEquals(token, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        idleUntil(() -> toast().contains("\"uid\":\"" + uid + "\""));
    }

    /** Silent server: retry, or login screen after switch; refused: login screen or boolCallback. */
    @Test
    public void reLoginTimeoutAndRefusal() throws Exception {
        Activity game = game();
        guest(game);
        boolean[] refused = {false};
        MeritReLoginActivity waiting;
        // The socket is bound but never read, so SDK requests to it get no reply and stay waiting
        // until the timeout. Closing it at the end of the block turns later attempts into refused
        // connections.
        try (ServerSocket silent = new ServerSocket(0)) {
            NetHostConst.SDKAPI_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            waiting = relogin(game);
            // Only the fail callback is recorded, and its boolean argument must arrive as true for
            // the final wait to end.
            waiting.boolCallback = new JWBoolCallback() {
                public void EyuBoolSuccessCallBack(boolean b) {
                }

                public void EyuBoolFailCallBack(boolean b) {
                    refused[0] = b;
                }
            };
            // A second re-login is opened and its cancel button is clicked, which finishes it and
            // starts the login screen while the first one is still waiting.
            MeritReLoginActivity switching = relogin(game);
            switching.findViewById(R.id.btnCannel).performClick();
            assertEquals(View.GONE, waiting.findViewById(R.id.btnOk).getVisibility());
            // btnOk stays hidden while the request hangs and becomes visible after TIMEOUT_MILLIS
            // of main-looper time, which offers a retry.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MeritReLoginActivity.TIMEOUT_MILLIS));
            assertEquals(View.VISIBLE, waiting.findViewById(R.id.btnOk).getVisibility());
            assertTrue(switching.isFinishing());
            assertEquals(LOGIN_SCREEN, started(game));
        }
        // started consumed the earlier login-screen intent, so this wait needs a new one, launched
        // together with the fail callback once the connection is refused.
        idleUntil(() -> refused[0] && LOGIN_SCREEN.equals(started(game)));
        assertTrue(waiting.isFinishing());
    }

    /** inSideLogin: token login under the tip; no account: login screen. */
    @Test
    public void inSideLogin() throws Exception {
        Activity game = game();
        String uid = uid(guest(game));
        View decor = game.getWindow().getDecorView();
        Result ok = new Result();
        FenreRenApi.inSideLogin(game, ok);
        // The tip view tagged TIP appears as soon as inSideLogin is called and is removed when the
        // token login completes.
        assertNotNull(decor.findViewWithTag(TIP));
        idleUntil(ok::done);
        assertNull(decor.findViewWithTag(TIP));
        assertEquals(uid, uid(ok.success));
        FenreRenApi.logout(game, uid);
        // After logout there is no account to use, so inSideLogin starts the login screen instead
        // of logging in.
        FenreRenApi.inSideLogin(game, ok);
        assertEquals(LOGIN_SCREEN, started(game));
    }

    /** customerLogin saves the guest, getUserUid; after logout login opens the login screen. */
    @Test
    public void guestLoginThenLogout() throws Exception {
        Activity game = game();
        JSONObject user = guest(game).getJSONObject("data").getJSONObject("user");
        assertEquals("guest", user.getString("lastLoginChannel"));
        assertEquals(user.getString("account"), MeritUserManager.getInstance().getUserinfoInSP().get(0).account);
        assertEquals(user.getString("uid"), FenreRenApi.getUserUid());
        FenreRenApi.logout(game, "");
        assertEquals("", FenreRenApi.getUserUid());
        FenreRenApi.login(game, null, false, true);
        assertEquals(LOGIN_SCREEN, started(game));
    }

    /** A login with another uid: Unity gets switchAccount from EyuUtil's switch callback. */
    @Test
    public void switchUser() throws Exception {
        SDKAcivity sdk = Robolectric.buildActivity(SDKAcivity.class).setup().get();
        // Logging out first makes the first guest login a plain login. Changing oaid makes the
        // second guest login return another uid, and only that second login produces
        // switchAccount.
        FenreRenApi.logout(sdk, "");
        MeritHeader.oaid = "deviceA";
        guest(sdk);
        assertNull(unity("switchAccount"));
        MeritHeader.oaid = "deviceB";
        guest(sdk);
        assertNotNull(unity("switchAccount"));
    }

    /** Unity autoLogin retries until init, then loginSuccess; a wrong code gives loginfail. */
    @Test
    public void unityAutoLogin() throws Exception {
        String uid = uid(guest(game()));
        // Setting the private static sdk_init field of EyuUtil to 0 makes autoLogin find the SDK
        // uninitialized, so it must keep retrying until SDKAcivity sets up.
        Field state = EyuUtil.class.getDeclaredField("sdk_init");
        state.setAccessible(true);
        state.setInt(null, 0);
        EyuUtil.autoLogin();
        SDKAcivity sdk = Robolectric.buildActivity(SDKAcivity.class).setup().get();
        idleUntil(() -> {
            // Advances the looper in 500 ms steps until an activity launch is queued; peek leaves
            // the intent for next to take.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(sdk).peekNextStartedActivity() != null;
        });
        next(sdk, MeritReLoginActivity.class);
        idleUntil(() -> unity("loginSuccess") != null);
        // The loginSuccess payload must name autoLogin, carry a non-empty gameToken and keep the
        // guest's uid.
        JSONObject reply = new JSONObject(unity("loginSuccess")[1]);
        assertEquals("autoLogin", reply.getString("fun"));
        assertNotEquals("", reply.getString("gameToken"));
        assertEquals(uid, uid(reply));
        FenreRenApi.logout(sdk, uid);
        EyuUtil.autoLogin();
        // After logout, autoLogin opens the login screen, and the wrong code 000000 gives both a
        // toast and a loginfail message whose msg adds [1001] to the toast text.
        enter(loginScreen(sdk), "13800000003", "000000", R.id.btnOk);
        idleUntil(() -> unity("loginfail") != null);
        assertEquals("验证码错误", toast());
        assertEquals("验证码错误[1001]", new JSONObject(unity("loginfail")[1]).getString("msg"));
    }

    /** Saved users newest first, one per account; GsonUtil null strings as "". */
    @Test
    public void savedUsers() {
        MeritUserManager users = MeritUserManager.getInstance();
        // Saving account a a second time replaces its entry and moves it to the front: after
        // saving uids 1 (a), 2 (b) and 3 (a), the list is uid 3 then account b. A null password is
        // serialized as an empty string.
        users.saveUser("1", "a", "t1", null, "phone");
        users.saveUser("2", "b", "t2", null, "phone");
        users.saveUser("3", "a", "t3", null, "phone");
        List<UserLocal> saved = users.getUserinfoInSP();
        assertEquals(2, saved.size());
        assertEquals("3", saved.get(0).uid);
        assertEquals("b", saved.get(1).account);
        assertTrue(GsonUtil.toJson(saved.get(0)).contains("\"password\":\"\""));
    }
}
