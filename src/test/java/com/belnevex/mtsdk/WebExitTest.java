/*
 * Covers the SDK's web pages and exit handling under Robolectric: which MeritWebJumpActivity URLs
 * the demo, the EyuUtil calls meant for Unity and FenreRenApi open, the JavaScript bridges the
 * page exposes, the floating button and welcome image added to an activity's decor view, and the
 * exit confirmation dialog. setUp stores privacy agreement so that no consent screen is started
 * first. The page and url helpers take the next started activity from Robolectric and assert that
 * it is MeritWebJumpActivity. The class is itself the JWBoolCallback passed to FenreRenApi.exit
 * and records each answer in exits.
 */
package com.belnevex.mtsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnevex.mtsdk.activity.*;
import com.belnevex.mtsdk.dialog.ConfirmDialog;
import com.belnevex.mtsdk.listeners.*;
import com.belnevex.mtsdk.requests.*;
import com.blankj.utilcode.util.*;
import com.eyugame.mysdk.AndroidToUnity;
import com.fenreren.domesticsdk.FenreRenApi;
import com.fenreren.domesticsdk.callbacks.JWBoolCallback;
import com.lorvevex.demo.MainActivity;
import com.solmetor.*;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WebExitTest implements JWBoolCallback {
    /**
     * Gains ok or fail per exit callback, so exitDialog can check the exact sequence of answers.
     */
    private final StringBuilder exits = new StringBuilder();

    @Override
    public void EyuBoolSuccessCallBack(boolean b) {
        exits.append("ok");
    }

    @Override
    public void EyuBoolFailCallBack(boolean b) {
        exits.append("fail");
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Without stored agreement the demo first starts PrivacyChooseActivity (see DemoAppTest),
        // which page() would reject.
        SPUtils.getInstance().put(NetWorkConst.kEYU_PRIVACY_AGREED, true);
    }

    private static Intent page(Activity from) {
        // Robolectric returns the most recent start first and removes it, so after two starts the
        // first call sees the later page.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MeritWebJumpActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String url(Activity from) {
        return page(from).getStringExtra("url");
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void click(String id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The id is resolved in the dialog's own context, which may belong to a different activity
        // from the one the test holds.
        d.findViewById(ResourceUtil.getId(d.getContext(), id)).performClick();
    }

    /** Demo FAQ button: custom then FAQ page, with the role data, landscape. */
    @Test
    public void demoFaqButton() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(com.bun.miitmdid.R.id.abc_btn_check_material).performClick();
        // The button starts the custom page and then the FAQ page; page() returns the later start
        // first, so faq is read before custom.
        Intent faq = page(main);
        Intent custom = page(main);
        String role = "?role_id=111111&role_name=demoRole&server_id=1&lang=EN";
        // \Q quotes the role query so its ? and = match literally; both URLs must also begin with
        // the server URL.
        assertTrue(custom.getStringExtra("url").matches(NetHostConst.SDKAPI_URL + ".*custom.*\\Q" + role));
        assertTrue(faq.getStringExtra("url").matches(NetHostConst.SDKAPI_URL + ".*faq.*\\Q" + role));
        assertTrue(custom.getBooleanExtra("isLandscape", false) && faq.getBooleanExtra("isLandscape", false));
    }

    /** Unity page calls and legal URLs; bad JSON opens nothing. */
    @Test
    public void pageCallsAndUnityUrls() {
        assertTrue(FenreRenApi.getPrivacyUrl().endsWith("/100/2/3/1/privacy.html"));
        SDKAcivity game = start(SDKAcivity.class);
        String legal = NetHostConst.SDKAPI_URL + "100/2/3/1/";
        EyuUtil.openActivityWeb("http://a/act");
        assertEquals("http://a/act", url(game));
        // sdkurl_1 and sdkurl_2 map to the privacy and protocol pages under the server's
        // 100/2/3/1/ path, and any other text is opened as given.
        String[][] cases = {{"sdkurl_1", legal + "privacy.html"}, {"sdkurl_2", legal + "protocol.html"}, {"http://a/x", "http://a/x"}};
        for (String[] c : cases) {
            EyuUtil.openSDKURL(c[0]);
            assertEquals(c[1], url(game));
        }
        String role = "{\"roleId\":\"r1\",\"roleName\":\"n\",\"serverId\":\"s\",\"lang\":\"CN\"}";
        EyuUtil.openFAQPage(role);
        EyuUtil.openCustomPage(role);
        // FAQ was opened first and custom second, so the custom start is read first.
        assertTrue(url(game).contains("custom.html?role_id=r1"));
        assertTrue(url(game).contains("faq.html?role_id=r1"));
        // Unparseable JSON, and role JSON with only roleId, open nothing.
        EyuUtil.openFAQPage("{bad");
        EyuUtil.openCustomPage("{\"roleId\":\"r1\"}");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /** The page; closeWebviewPage closes it; talk_qq opens a chat, else copies; null toasts. */
    @Test
    public void pageBridges() {
        Intent intent = new Intent().putExtra("url", "u").putExtra("isLandscape", true);
        MeritWebJumpActivity web = Robolectric.buildActivity(MeritWebJumpActivity.class, intent).setup().get();
        // isLandscape true asks for sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, web.getRequestedOrientation());
        // The WebView is expected as the first child of the content view, with bridges named qq
        // and merit.
        ShadowWebView view = shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("u", view.getLastLoadedUrl());
        QqTalkBridge qq = (QqTalkBridge) view.getJavascriptInterface("qq");
        qq.talk_qq("12345");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(web).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // this call takes the copy-to-clipboard path and toasts instead of opening a chat.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        qq.talk_qq("12345");
        // Switched off again so later starts are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("12345", ClipboardUtils.getText().toString());
        assertEquals("客服QQ复制成功，请到QQ中搜索添加", ShadowToast.getTextOfLatestToast());
        qq.talk_qq(null);
        assertEquals("QQ格式错误", ShadowToast.getTextOfLatestToast());
        ((WebJumpBridge) view.getJavascriptInterface("merit")).closeWebviewPage();
        // Runs any main-looper work the bridge posted before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    /** Floating button: a tap opens the webview page; hide and destroy remove it. */
    @Test
    public void floatingWindow() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup decor = (ViewGroup) c.get().getWindow().getDecorView();
        // Child count before showing; the floating button is expected as the next decor child, at
        // index n.
        int n = decor.getChildCount();
        FenreRenApi.showFloatingWindow(c.get());
        decor.getChildAt(n).performClick();
        assertTrue(url(c.get()).contains("webview"));
        FenreRenApi.hideFloatingWindow();
        // Hiding removes the button, bringing the count back to n.
        assertEquals(n, decor.getChildCount());
        FenreRenApi.showFloatingWindow(c.get());
        // Destroying the activity while the button is shown removes it as well.
        c.pause().stop().destroy();
        assertEquals(n, decor.getChildCount());
    }

    /** Welcome: the orientation's image covers the activity, then goes. */
    @Test
    public void welcomeImage() {
        for (String q : new String[]{"port", "land"}) {
            // The qualifier sets the orientation before each build, and its first letter picks
            // eyuwelcomep or eyuwelcomel.
            RuntimeEnvironment.setQualifiers(q);
            MainActivity main = start(MainActivity.class);
            ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
            int n = decor.getChildCount();
            FenreRenApi.startWelcome(main);
            assertEquals(ResourceUtil.getDrawableId(main, "eyuwelcome" + q.charAt(0)), shadowOf(decor.getChildAt(n).getBackground()).getCreatedFromResId());
            // Three seconds of looper time are enough for the image to be removed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(n, decor.getChildCount());
        }
    }

    /** Exit dialog from the demo and Unity: OK, Cancel; login dismisses it. */
    @Test
    public void exitDialog() {
        MainActivity main = start(MainActivity.class);
        // Back on the demo shows a ConfirmDialog; Cancel closes it without finishing the activity.
        main.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConfirmDialog && d.isShowing());
        click("btnCannel");
        assertFalse(d.isShowing() || main.isFinishing());
        start(SDKAcivity.class);
        // With an SDKAcivity started, the call meant for Unity shows the dialog, and OK queues
        // exitGame as the first Unity message, the queue having been cleared by TestSupport.reset.
        EyuUtil.showExitDailog();
        click("btnOk");
        assertEquals("exitGame", AndroidToUnity.instance().messages.get(0)[0]);
        FenreRenApi.exit(main, this);
        click("btnCannel");
        // FenreRenApi.exit reports Cancel only through EyuBoolFailCallBack, so exits holds fail
        // and nothing else.
        assertEquals("fail", exits.toString());
        main.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        // Starting a login while the exit dialog is open dismisses it.
        FenreRenApi.login(main, new TestSupport.Result(), false, true);
        assertFalse(d.isShowing());
    }
}
