/*
 * Exercises SDKAcivity, the activity that hosts Unity, under Robolectric. Building it runs SDK
 * init against the TestSupport server, and on success it creates a UnityPlayer1 as its content
 * view; lifecycle calls are expected to reach both the player and AdsManager. setUp stores privacy
 * agreement and clears JavaContext.hasCreate, MeritHeader.gameId and NetWorkConst.KSignKey, static
 * state that would otherwise carry over from an earlier test in the same JVM. The start helper
 * builds the activity and then waits for the player, which appears only after the asynchronous
 * init reply.
 */
package com.solmetor;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import com.belnevex.mtsdk.*;
import com.belnevex.mtsdk.requests.*;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.blankj.utilcode.util.SPUtils;
import com.eyugame.mysdk.*;
import com.solmetor.ad_demo.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityHostTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        SPUtils.getInstance().put(NetWorkConst.kEYU_PRIVACY_AGREED, true);
        JavaContext.hasCreate = false;
        // A chained assignment sets both to the empty string, so the later assertion proves init
        // filled them in again.
        MeritHeader.gameId = NetWorkConst.KSignKey = "";
    }

    /** Init with the meta-data, then the Unity player is the content, resumed and focused. */
    @Test
    public void startInitsThenCreatesPlayer() throws Exception {
        SDKAcivity activity = start().get();
        UnityPlayer1 player = SDKAcivity.GetUnityPlayer();
        assertSame(player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(player.resumed && player.hasWindowFocus && JavaContext.hasCreate);
        // Joining gameId, gameCode, platform and the sign key with slashes lets one comparison
        // cover all four.
        assertEquals("100/zlj/eyugame/YOUR_GAME_KEY",
                MeritHeader.gameId + "/" + MeritHeader.gameCode + "/" + MeritHeader.platform + "/" + NetWorkConst.KSignKey);
    }

    /** Lifecycle reaches the Unity player and the SDK. */
    @Test
    public void lifecycleReachesPlayerAndSdk() throws Exception {
        ActivityController<SDKAcivity> ctrl = start();
        UnityPlayer1 player = SDKAcivity.GetUnityPlayer();
        ctrl.pause();
        // Pause reaches both the player and AdsManager.paused, and resume reverses both.
        assertTrue(!player.resumed && AdsManager.paused);
        ctrl.resume();
        assertTrue(player.resumed && !AdsManager.paused);
        Intent intent = new Intent();
        // Cleared by hand because AdsManager resets it only in applicationInit, and an earlier
        // test may have set it.
        AdsManager.exited = false;
        ctrl.newIntent(intent).pause().stop().restart().start().resume().pause().stop().destroy();
        // newIntent must hand over this very intent object, and the cycle ending in destroy must
        // destroy the player and call AdsManager.onExitApp.
        assertTrue(intent == player.lastIntent && player.destroyed && AdsManager.exited);
    }

    private ActivityController<SDKAcivity> start() throws Exception {
        ActivityController<SDKAcivity> ctrl = Robolectric.buildActivity(SDKAcivity.class).setup();
        TestSupport.idleUntil(() -> SDKAcivity.GetUnityPlayer() != null);
        return ctrl;
    }

    /** Init failing (server unreachable) makes no player, and autoLogin reports it to Unity. */
    @Test
    public void initFailureMakesNoPlayer() throws Exception {
        NetHostConst.SDKAPI_URL = "http://127.0.0.1:1/";
        SDKAcivity activity = Robolectric.buildActivity(SDKAcivity.class).setup().get();
        // The failure is detected through this log tag, since ShadowLog keeps every Log call.
        TestSupport.idleUntil(() -> !ShadowLog.getLogsForTag("SDK初始化失败").isEmpty());
        assertNull(SDKAcivity.GetUnityPlayer());
        assertFalse(JavaContext.hasCreate);
        // autoLogin after a failed init sends loginFail as the first Unity message.
        EyuUtil.autoLogin();
        assertEquals("loginFail", AndroidToUnity.instance().messages.get(0)[0]);
        // A success text made at run time creates the player as the literal does.
        activity.InitCallBack(new String("success"));
        assertNotNull(SDKAcivity.GetUnityPlayer());
    }

    /** Tips come from the app's strings. */
    @Test
    public void tipsFromAppStrings() throws Exception {
        SDKAcivity a = start().get();
        // The health tips are the two string resources joined with |.
        assertEquals(a.getString(R.string.healthtips1) + "|" + a.getString(R.string.healthtips2), EyuUtil.GetHealthTips());
        assertEquals(a.getString(R.string.agetips), EyuUtil.GetAgeTips());
        assertEquals("unknow", EyuUtil.GetGoogleAdvertisingId());
    }
}
