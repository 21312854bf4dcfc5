/*
 * Robolectric tests that the SDK's application-level hooks take effect. On app start they check
 * ads, the activity monitor and the legal page URLs. They check that a listener class named in
 * meta-data receives attach, create and configuration hooks. They also check that the demo
 * activity's lifecycle reaches the ads, the float button and the monitor. Before each test,
 * TestSupport.reset clears shared state and privacy consent is stored as agreed.
 */
package com.belnevex.mtsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.belnevex.mtsdk.callbacks.MeritApplicationListener;
import com.belnevex.mtsdk.manager.MonitorManager;
import com.belnevex.mtsdk.requests.*;
import com.belnevex.mtsdk.sdk.out.MeritAppImp;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.blankj.utilcode.util.SPUtils;
import com.fenreren.domesticsdk.FenreRenApi;
import com.lorvevex.demo.MainActivity;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppHooksTest {
    /**
     * Each Proxy hook appends one word, so the final string proves both that every hook ran once
     * and the order in which they ran.
     */
    static String proxyCalls;

    /**
     * A public static nested class with an implicit no-argument constructor, because the test
     * hands the SDK only its class name through meta-data.
     */
    public static class Proxy implements MeritApplicationListener {
        public void onProxyAttachBaseContext(Context context) {
            proxyCalls += "attach ";
        }

        public void onProxyCreate(Application application) {
            proxyCalls += "create ";
        }

        public void onProxyConfigurationChanged(Configuration newConfig) {
            proxyCalls += "config";
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        SPUtils.getInstance().put(NetWorkConst.kEYU_PRIVACY_AGREED, true);
        app = RuntimeEnvironment.getApplication();
    }

    private boolean monitored() {
        // Reads Application's private mActivityLifecycleCallbacks list by reflection to see
        // whether the MonitorManager instance is still registered.
        return ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks").contains(MonitorManager.getInstance());
    }

    /** App start: channel, ads, monitor, and legal URLs from the server address and ids. */
    @Test
    public void appStartSetsUpSdk() throws Exception {
        // These checks come before any explicit call, so they rely on the application creation run
        // by Robolectric having already set the ads application and registered the monitor.
        assertSame(app, AdsManager.application);
        assertTrue(monitored());
        // Blanking the platform and fixing the host lets the explicit onProxyCreate call show that
        // it sets both. All three legal URLs share one base under SDKAPI_URL and differ only in
        // the page name.
        MeritHeader.ReportPlatform = "";
        NetHostConst.SDKAPI_URL = "http://host/";
        MeritAppImp.getInstance().onProxyCreate(app);
        assertEquals("merit", MeritHeader.ReportPlatform);
        String base = "http://host/100/2/3/1/";
        assertEquals(base + "protocol.html", NetWorkConst.KProtocolURL);
        assertEquals(base + "privacy.html", NetWorkConst.KPrivacyURL);
        assertEquals(base + "sharing_checklist.html", NetWorkConst.KShareURL);
    }

    /** The class named in meta-data gets the three hooks; an unknown name is ignored. */
    @Test
    public void proxyListenerGetsHooks() throws Exception {
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        MeritAppImp imp = MeritAppImp.getInstance();
        // The listener is cleared first so the unknown class name can prove nothing was loaded and
        // no exception escaped.
        imp.listener = null;
        meta.putString(imp.PROXY_APPLICATIONNAME, "no.such.Proxy");
        imp.onProxyAttachBaseContext(app);
        assertNull(imp.listener);
        meta.putString(imp.PROXY_APPLICATIONNAME, Proxy.class.getName());
        // The string is reset before the real proxy is attached, so only these three hooks are
        // counted.
        proxyCalls = "";
        imp.onProxyAttachBaseContext(app);
        imp.onProxyCreate(app);
        imp.onProxyConfigurationChanged(new Configuration());
        assertEquals("attach create config", proxyCalls);
    }

    /** Demo lifecycle: ads paused/resumed; destroy removes the float, exits ads, stops the monitor. */
    @Test
    public void lifecycleReachesSdk() throws Exception {
        ActivityController<MainActivity> ctrl = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup decor = (ViewGroup) ctrl.get().getWindow().getDecorView();
        // The child count is recorded before showing the float, so the float adds exactly one view
        // and destroy must bring the count back.
        int views = decor.getChildCount();
        FenreRenApi.showFloatingWindow(ctrl.get());
        assertEquals(views + 1, decor.getChildCount());
        ctrl.pause();
        assertTrue(AdsManager.paused);
        ctrl.resume();
        assertFalse(AdsManager.paused);
        // The flag is cleared so that only this run's destroy can set it. The chain of calls
        // drives a full restart cycle before destroy, so the float, ads and monitor are checked
        // after the complete lifecycle.
        AdsManager.exited = false;
        ctrl.newIntent(new Intent()).pause().stop().restart().start().resume().pause().stop().destroy();
        assertEquals(views, decor.getChildCount());
        assertTrue(AdsManager.exited);
        assertFalse(monitored());
    }
}
