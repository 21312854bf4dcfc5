/*
 * Robolectric tests for payment, event reporting, activity config, OAID caching and
 * foreground-time monitoring, run against the fake server from TestSupport. The server records
 * events and reports an order as paid only after markPaid. events(from, name) waits for matching
 * events recorded after a given index, so events from setup or earlier steps are not counted.
 * unity(name) waits for a matching message sent to AndroidToUnity.
 */
package com.belnevex.mtsdk;

import static com.belnevex.mtsdk.TestSupport.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.belnevex.mtsdk.manager.MonitorManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.*;
import com.blankj.utilcode.util.SPUtils;
import com.eyugame.mysdk.AndroidToUnity;
import com.fenreren.domesticsdk.FenreRenApi;
import com.lorvevex.demo.MainActivity;
import com.solmetor.*;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayReportTest {
    /**
     * Written with single quotes, which org.json accepts. Tests derive bad orders from it by
     * changing money to a non-number or renaming the uid key, and cpOrderId u-1 is the order they
     * later mark paid.
     */
    private static final String ORDER = "{'roleId':'r','roleName':'n','roleLevel':'3','serverId':'s','productId':'p',"
            + "'cpOrderId':'u-1','remark':'','money':'6','productName':'钻石','uid':'7'}";

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        SPUtils.getInstance().put(NetWorkConst.kEYU_PRIVACY_AGREED, true);
    }

    private static MainActivity demo() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TestSupport.Result pay(MainActivity main) throws Exception {
        TestSupport.Result result = new TestSupport.Result();
        // Pays whatever order is current in GameSDKApi.payParams, then blocks until the callback
        // reports success or failure.
        FenreRenApi.Pay(main, result);
        TestSupport.idleUntil(result::done);
        return result;
    }

    private static List<Map<String, String>> events(int from, String name) throws Exception {
        List<Map<String, String>> found = new ArrayList<>();
        TestSupport.idleUntil(() -> {
            // Cleared on each poll because idleUntil reruns the lambda until it returns true.
            found.clear();
            List<Map<String, String>> all = server.events();
            all.subList(from, all.size()).stream().filter(e -> name.equals(e.get("name"))).forEach(found::add);
            return !found.isEmpty();
        });
        return found;
    }

    private static String unity(String name) throws Exception {
        String[] text = new String[1];
        TestSupport.idleUntil(() -> {
            // Every match overwrites the slot, so the latest message with that name wins; this is
            // how chargeSuccess is read after an earlier chargeFail.
            AndroidToUnity.instance().messages.stream().filter(m -> m[0].equals(name)).forEach(m -> text[0] = m[1]);
            return text[0] != null;
        });
        return text[0];
    }

    /** Demo Pay sends its order (no uid before login): unpaid, then paid once marked. */
    @Test
    public void demoPayUnpaidThenPaid() throws Exception {
        MainActivity main = demo();
        // The order is emptied so that only the demo Pay button, with id abc_btn_colored_material,
        // can set it. The first pay fails as unpaid, and the same order succeeds after markPaid of
        // 111111. No user has logged in, so uid comes back as JSON null.
        GameSDKApi.payParams = new HashMap<>();
        main.findViewById(com.bun.miitmdid.R.id.abc_btn_colored_material).performClick();
        assertEquals("订单未支付", new JSONObject(pay(main).fail).getString("msg"));
        server.markPaid("111111");
        JSONObject data = pay(main).success.getJSONObject("data");
        assertEquals("triple.app.credit1", data.getString("itemId"));
        assertTrue(data.isNull("uid"));
    }

    /** handlePayUI pays a JSON order; bad JSON fails at once. */
    @Test
    public void handlePayUIPaysJsonOrder() throws Exception {
        MainActivity main = demo();
        server.markPaid("ui-1");
        TestSupport.Result result = new TestSupport.Result();
        FenreRenApi.handlePayUI(main, result, "{'cpOrderId':'ui-1','itemId':'gem','uid':42}");
        TestSupport.idleUntil(result::done);
        // The numeric uid 42 in the input comes back as the string "42".
        assertEquals("42", result.success.getJSONObject("data").getString("uid"));
        result = new TestSupport.Result();
        FenreRenApi.handlePayUI(main, result, "{bad");
        // Invalid JSON fails inside the call itself, so the result is read without idling.
        assertEquals(-1, new JSONObject(result.fail).getInt("result"));
    }

    /** Unity charge: chargeFail with the server's msg, chargeSuccess once paid; bad orders send nothing. */
    @Test
    public void unityCharge() throws Exception {
        Robolectric.buildActivity(SDKAcivity.class).setup();
        // The first charge comes before markPaid and must produce chargeFail. After the order is
        // marked paid, the same charge produces chargeSuccess with an empty payload.
        EyuUtil.requestSDKCharge(ORDER);
        assertEquals("订单未支付", new JSONObject(unity("chargeFail")).getString("msg"));
        server.markPaid("u-1");
        EyuUtil.requestSDKCharge(ORDER);
        assertEquals("", unity("chargeSuccess"));
        Map<String, String> order = GameSDKApi.payParams;
        EyuUtil.requestSDKCharge(ORDER.replace("'6'", "'six'"));
        EyuUtil.requestSDKCharge(ORDER.replace("'uid'", "'user'"));
        // An accepted order always installs a new map in payParams, so seeing the same reference
        // proves the two bad orders were rejected before reaching the payment step.
        assertSame(order, GameSDKApi.payParams);
    }

    /** Demo Report sends both events with the map's values; MeritImp drops null or empty names. */
    @Test
    public void demoReport() throws Exception {
        MainActivity main = demo();
        int from = server.events().size();
        main.findViewById(com.bun.miitmdid.R.id.abc_btn_radio_material).performClick();
        // The demo Report button sends both the create-role and the login events, each carrying
        // the demo map's nickname, levels and money.
        for (String name : Arrays.asList(MeritReportEventName.EYU_CUSTOM_CREATE_ROLE, MeritReportEventName.EYU_LOGIN)) {
            Map<String, String> e = events(from, name).get(0);
            assertEquals(Arrays.asList("demoUser", "1", "1", "1000"),
                    Arrays.asList(e.get("nickName"), e.get("roleLv"), e.get("vipLv"), e.get("money")));
        }
        MeritImp imp = (MeritImp) MeritFactory.getInstance();
        IMerit real = imp.eyuImpNow;
        List<Object> names = new ArrayList<>();
        // A dynamic proxy stands in for the current IMerit and records argument 1, the event name,
        // for every call. The finally block restores the real implementation so later calls reach
        // the server.
        imp.eyuImpNow = (IMerit) Proxy.newProxyInstance(IMerit.class.getClassLoader(), new Class[]{IMerit.class},
                (p, m, args) -> {
                    names.add(args[1]);
                    return null;
                });
        try {
            for (String name : Arrays.asList(null, "", "x")) {
                FenreRenApi.reportToServer(main, name, new HashMap<>());
            }
        } finally {
            imp.eyuImpNow = real;
        }
        // Only "x" gets through, so null and empty names are dropped before IMerit is called.
        assertEquals(Arrays.asList("x"), names);
    }

    /** Unity appsflyerUpLoad sends the event with every value as text. */
    @Test
    public void unityEventUpload() throws Exception {
        Robolectric.buildActivity(SDKAcivity.class).setup();
        int from = server.events().size();
        // Numeric and boolean values in eventValues arrive as their text forms, "6" and "true".
        EyuUtil.appsflyerUpLoad("{'eventName':'af_purchase','eventValues':{'price':6,'first':true,'item':'gem'}}");
        Map<String, String> e = events(from, "af_purchase").get(0);
        assertEquals(Arrays.asList("6", "true", "gem"), Arrays.asList(e.get("price"), e.get("first"), e.get("item")));
    }

    /** Unity getActivityConfig sends the role; Unity gets the server's answer. */
    @Test
    public void unityActivityConfig() throws Exception {
        Robolectric.buildActivity(SDKAcivity.class).setup();
        EyuUtil.getActivityConfig("{'serverId':'s1','serverName':'一区','roleId':'r9','roleName':'n','roleLevel':'12','vipLevel':'3'}");
        JSONObject data = new JSONObject(unity("activityConfigCallback")).getJSONObject("data");
        // The returned url's query holds the server id, role id, role level and VIP level. The
        // server name and role name are not part of it.
        assertTrue(data.getString("url").endsWith("?server_id=s1&role_id=r9&role_level=12&vip_level=3"));
    }

    /** Init takes the device's OAID, caches it in "eyuinfo", reports the start with it; the next run reads the cache. */
    @Test
    public void oaidFromDeviceThenCache() throws Exception {
        // With oaid blanked, init must take the value that the test then reads from the
        // device_oaid preferences, store it in eyuinfo and send it with eyu_app_start.
        MeritHeader.oaid = "";
        int from = server.events().size();
        MainActivity main = demo();
        String oaid = main.getSharedPreferences("device_oaid", 0).getString("oaid", "");
        assertEquals(oaid, MeritHeader.oaid);
        assertEquals(oaid, events(from, "eyu_app_start").get(0).get("oaid"));
        SharedPreferences cache = main.getSharedPreferences("eyuinfo", 0);
        assertEquals(oaid, cache.getString("oaid", ""));
        // Overwriting the eyuinfo cache and clicking abc_btn_check_to_on_mtrl_015 runs init again,
        // and the cached value then wins for both the header and the start event.
        cache.edit().putString("oaid", "cached-oaid").commit();
        from = server.events().size();
        main.findViewById(com.bun.miitmdid.R.id.abc_btn_check_to_on_mtrl_015).performClick();
        assertEquals("cached-oaid", MeritHeader.oaid);
        assertEquals("cached-oaid", events(from, "eyu_app_start").get(0).get("oaid"));
    }

    /** MonitorManager reports the foreground time once, at the game activity's destroy. */
    @Test
    public void monitorReportsForegroundTimeOnce() throws Exception {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // 65 seconds pass in the foreground, then 100 seconds after stop. The report of 65 shows
        // that background time is not counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        int from = server.events().size();
        game.destroy();
        assertEquals("65", events(from, "eyu_online_time").get(0).get("seconds"));
        MonitorManager.getInstance().stopMonitor();
        // Once a later marker event has arrived, any second eyu_online_time report would also have
        // arrived, so the count of one is reliable.
        FenreRenApi.reportToServer(game.get(), "marker", new HashMap<>());
        events(from, "marker");
        assertEquals(1, events(from, "eyu_online_time").size());
    }
}
