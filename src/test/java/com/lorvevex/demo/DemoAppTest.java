/*
 * Checks the demo MainActivity's first start and init under Robolectric. With no stored consent it
 * starts PrivacyChooseActivity, which takes two btnOk clicks and then starts PermissionActivity;
 * after the permission answer, init reaches the TestSupport server and toasts its JSON reply. The
 * second test points the SDK at a port nothing listens on and expects FenreRenApi.init to fail
 * with result -1.
 */
package com.lorvevex.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.belnevex.mtsdk.TestSupport;
import com.belnevex.mtsdk.activity.*;
import com.belnevex.mtsdk.requests.*;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;
import com.blankj.utilcode.util.SPUtils;
import com.fenreren.domesticsdk.FenreRenApi;

import org.json.JSONObject;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** First start: eight labelled buttons, the consent screen, then init reaches the server. */
    @Test
    public void startAsksConsentThenInits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {com.bun.miitmdid.R.id.abc_btn_borderless_material, com.bun.miitmdid.R.id.abc_btn_check_to_on_mtrl_000,
                com.bun.miitmdid.R.id.abc_btn_check_to_on_mtrl_015, com.bun.miitmdid.R.id.abc_btn_colored_material,
                com.bun.miitmdid.R.id.abc_btn_radio_material, com.bun.miitmdid.R.id.abc_btn_check_material,
                com.bun.miitmdid.R.id.abc_btn_radio_to_on_mtrl_015, com.bun.miitmdid.R.id.abc_btn_switch_to_on_mtrl_00001};
        for (int id : ids) {
            // Each of the eight demo buttons found by these ids must have a non-empty label.
            assertFalse(((Button) main.findViewById(id)).getText().toString().isEmpty());
        }
        PrivacyChooseActivity privacy = TestSupport.next(main, PrivacyChooseActivity.class);
        privacy.findViewById(ResourceUtil.getId(privacy, "btnOk")).performClick();
        // The first btnOk moves the consent screen to step 1 instead of closing it.
        assertEquals(1, PrivacyChooseActivity.getStep(privacy));
        privacy.findViewById(ResourceUtil.getId(privacy, "btnOk")).performClick();
        PermissionActivity permission = TestSupport.next(privacy, PermissionActivity.class);
        // Even a denial (-1, PackageManager.PERMISSION_DENIED) lets init go ahead, and the consent
        // screen finishes.
        permission.onRequestPermissionsResult(1, PermissionActivity.PERMISSIONS, new int[]{-1});
        assertTrue(privacy.isFinishing());
        // The toast carries the server's JSON reply, where result 0 is its init success code.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("\"result\":0"));

        // The Init button runs init again without the consent screen.
        ShadowToast.reset();
        // Drains every start recorded so far, so the assertNull below sees only starts made by the
        // Init click.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(com.bun.miitmdid.R.id.abc_btn_check_to_on_mtrl_015).performClick();
        // 初始化成功 is the msg in the server's init reply.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("初始化成功"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void initWithServerUnreachableFails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SPUtils.getInstance().put(NetWorkConst.kEYU_PRIVACY_AGREED, true);
        NetHostConst.SDKAPI_URL = "http://127.0.0.1:1/";
        TestSupport.Result result = new TestSupport.Result();
        FenreRenApi.init(main, result, "100", "zlj", "key", "eyugame");
        TestSupport.idleUntil(result::done);
        // The failure message is itself JSON, whose result field is -1.
        assertEquals(-1, new JSONObject(result.fail).getInt("result"));
    }
}
