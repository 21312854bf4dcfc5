/*
 * Drives the SDK facade from a test screen. onCreate sets the layout, binds the buttons, forwards
 * creation and then runs init, so init runs once automatically and again on each press of the init
 * button. The login success handler stores data.user.uid in a field that pay and report put into
 * their maps; it is null until a login succeeds. A back press asks the SDK to exit and ends the
 * process only on its success callback.
 */
package com.lorvevex.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fenreren.domesticsdk.FenreRenApi;
import com.fenreren.domesticsdk.callbacks.JWApiCallback;
import com.fenreren.domesticsdk.callbacks.JWBoolCallback;
import com.fenreren.domesticsdk.entities.JWPayModel;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.netease.yofun.plugin.R;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Demo screen that wires eight buttons to SDK calls and forwards every lifecycle, intent,
 * permission and activity-result event to FenreRenApi.
 */
public class MainActivity extends Activity {

    public final static String LOG_TAG = "YSDK DEMO";

    public final static boolean IS_DEBUG = false;

    /**
     * Null until the first login whose result contains data.user.uid; a later login that succeeds
     * overwrites it.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById returns null for ids not in
        // the current content view and setOnClickListener would then throw.
        setContentView(R.layout.mumu_sdk_coupon);

        initView();
        FenreRenApi.onCreate(this);
        // Init runs here after the SDK has received onCreate; the init button calls the same
        // method again.
        init();
    }

    /**
     * Maps each clicked view id to one demo action; a view whose id has no case does nothing.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.bun.miitmdid.R.id.abc_btn_borderless_material:
                    login();
                    break;
                case com.bun.miitmdid.R.id.abc_btn_check_to_on_mtrl_000:
                    getProtol();
                    break;
                case com.bun.miitmdid.R.id.abc_btn_check_to_on_mtrl_015:
                    init();
                    break;
                case com.bun.miitmdid.R.id.abc_btn_colored_material:
                    pay();
                    break;
                case com.bun.miitmdid.R.id.abc_btn_radio_material:
                    report();
                    break;
                case com.bun.miitmdid.R.id.abc_btn_check_material:
                    faq();
                    break;
                case com.bun.miitmdid.R.id.abc_btn_radio_to_on_mtrl_015:
                    testOneClick();
                    break;
                case com.bun.miitmdid.R.id.abc_btn_switch_to_on_mtrl_00001:
                    testTwoClick();
                    break;
            }
        }
    }
    /**
     * Each of the eight buttons gets its own listener instance; the listener holds no state, so a
     * shared instance would behave the same.
     */
    private void initView(){
        Button initButton = findViewById(com.bun.miitmdid.R.id.abc_btn_check_to_on_mtrl_015);
        initButton.setOnClickListener(new MyClickListener());
        Button customLoginButton = findViewById(com.bun.miitmdid.R.id.abc_btn_borderless_material);
        customLoginButton.setOnClickListener(new MyClickListener());
        Button inpurchesButton = findViewById(com.bun.miitmdid.R.id.abc_btn_colored_material);
        inpurchesButton.setOnClickListener(new MyClickListener());
        Button protocolButton = findViewById(com.bun.miitmdid.R.id.abc_btn_check_to_on_mtrl_000);
        protocolButton.setOnClickListener(new MyClickListener());
        Button ReportEventButton = findViewById(com.bun.miitmdid.R.id.abc_btn_radio_material);
        ReportEventButton.setOnClickListener(new MyClickListener());
        Button FAQButton = findViewById(com.bun.miitmdid.R.id.abc_btn_check_material);
        FAQButton.setOnClickListener(new MyClickListener());
        Button TestOne = findViewById(com.bun.miitmdid.R.id.abc_btn_radio_to_on_mtrl_015);
        TestOne.setOnClickListener(new MyClickListener());
        Button TestTwo = findViewById(com.bun.miitmdid.R.id.abc_btn_switch_to_on_mtrl_00001);
        TestTwo.setOnClickListener(new MyClickListener());

    }

    /**
     * Shows text in a short toast; login and init use it to display the raw JSON result.
     */
    private void jumpToShow(String passin){
        Toast.makeText(MainActivity.this, passin,Toast.LENGTH_SHORT).show();
    }
    private  void testOneClick() {


    }
    private  void testTwoClick() {
        try {
            String yssdkApiClassName = "com.tencent.ysdk.api.YSDKApi";

            String ysdkePlatformClassName = "com.tencent.ysdk.framework.common.ePlatform";

            // Both classes are resolved by name at run time, so this compiles without that
            // library; if either is absent, ClassNotFoundException lands in the catch below.
            Class<?> platformClass = Class.forName(ysdkePlatformClassName);// 参数 1为 包名+类名
            Class<?> yssdkApi = Class.forName(yssdkApiClassName);// 参数 1为 包名+类名
            Method login = yssdkApi.getMethod("login", platformClass);
            // The null receiver works only for a static method; the constant named QQ is looked up
            // by name, and a wrong name throws IllegalArgumentException, which the catch also
            // takes.
            login.invoke(null, Enum.valueOf((Class<Enum>) platformClass, "QQ"));

        } catch (Exception e) {
            // Any failure, including an exception thrown inside login and wrapped in
            // InvocationTargetException, is only printed, so the button then shows nothing.
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    private void login(){
        Log.e("1","----------");
        JWApiCallback callback = new JWApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.i("finishLoginProcess", EyuApiResult.toString());
                jumpToShow(EyuApiResult.toString());

                //注销loading
                MeritTool.hideLoading(MainActivity.this);
                // The loading indicator is hidden before parsing, so it goes away even when the
                // uid cannot be read.
                try {
                    JSONObject data = EyuApiResult.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    // Expects {"data":{"user":{"uid":...}}}; if any level is missing, the
                    // JSONException is swallowed and uid keeps its earlier value, possibly null.
                    uid = user.getString("uid");
                } catch (Exception e) {
                }

                Log.i("SolmeTor", " " +  EyuApiResult.toString());
            }

            @Override
            public void EyuApiFailCallBack(Error EyuApiError) {
                Log.i("登录失败的回调", EyuApiError.toString());
            }
        };

        // Passes true for the login loading and false for the switch-account button, per the
        // facade's parameter names.
        FenreRenApi.login(this, callback, true, false);

    }

    private void init(){
        Toast.makeText(MainActivity.this, "initBtnClick",Toast.LENGTH_SHORT).show();
        JWApiCallback  callback = new JWApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.i("这里成功的回调", EyuApiResult.toString());
                jumpToShow(EyuApiResult.toString());
            }
            @Override
            public void EyuApiFailCallBack(Error EyuApiError) {
                Log.i("这里失败的回调", EyuApiError.toString());
            }
        };

        // Both flags are static fields on the facade and are set before init, so they keep these
        // values until reassigned.
        FenreRenApi.isDebug = true;
        FenreRenApi.isNeedLoading = false;

        FenreRenApi.init(this, callback, "YOUR_APP_ID", "zlj", "YOUR_GAME_KEY", "eyugame");
    }



    /**
     * 支付
     */
    private void pay(){
        JWPayModel   payModel = new JWPayModel();
        HashMap<String, String> map = new HashMap<>();
        map.put("cpOrderId","111111");
        map.put("roleId","111111");
        map.put("itemId","triple.app.credit1");
        map.put("serverId","2");
        // HashMap accepts a null value, so before a successful login this stores null under uid
        // instead of failing.
        map.put("uid",uid);
        map.put("remark","eyutest");

        payModel.setPayModelWithMap(map);
        //callBack: 支付的回调函数

        JWApiCallback eyuApiCallback = new JWApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.e("支付成功收到回调",EyuApiResult.toString());

            }

            @Override
            public void EyuApiFailCallBack(Error EyuApiError) {

                Log.e("支付失败收到回调",EyuApiError.toString());

            }
        };

        FenreRenApi.Pay(this, eyuApiCallback);

    }

    /**
     * 事件上报
     */
    private  void report(){
        // One map serves both events below, so the uid, possibly null, and the fixed demo values
        // are sent twice.
        HashMap<String,String> reportMap =  new HashMap<>();
        reportMap.put("userID",uid);
        reportMap.put("nickName","demoUser");
        reportMap.put("roleLv","1");
        reportMap.put("vipLv","1");
        reportMap.put("money","1000");

        // Reports role creation first and login second, with identical parameters.
        FenreRenApi.reportToServer(this, MeritReportEventName.EYU_CUSTOM_CREATE_ROLE,reportMap);
        FenreRenApi.reportToServer(this, MeritReportEventName.EYU_LOGIN,reportMap);
    }



    /**
     * FAQ 按钮
     */
    private void faq(){

        // Opens the customer service page and then the FAQ page straight away, both for role
        // 111111 on server 1, in English and landscape.
        FenreRenApi.openCustomPage(this,"111111","demoRole","1",
                "EN",true);

        FenreRenApi.openFAQPage(this, "111111",
                "demoRole", "1",
                "EN", true);
    }

    private void getProtol(){

    }


    // requestCode：请求码; permissions：存放申请权限列表的数组；grantResults，用户是否允许改权限的列表【PackageManager.PERMISSION_GRANTED：允许；PackageManager.PERMISSION_DENIED：拒绝】，
    //重写 Activity 的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Super runs first, then the SDK gets the same request code and arrays unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        FenreRenApi.OnPermissionResponse(this, requestCode, permissions, grantResults);
    }
    /**
     * Each lifecycle override from here calls super first and then forwards the same stage to the
     * facade, which passes it on to GameSDKApi.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        FenreRenApi.onDestory(this);

    }
    @Override
    protected void onPause() {

        super.onPause();
        FenreRenApi.onPause(this);

    }
    @Override
    protected void onRestart() {

        super.onRestart();
        FenreRenApi.onRestart(this);

    }
    @Override
    protected void onResume() {

        super.onResume();
        FenreRenApi.onResume(this);

    }
    @Override
    protected void onStop() {

        super.onStop();
        FenreRenApi.onStop(this);

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent reaches the SDK after super; getIntent is not updated here, so it still
        // returns the launching intent.
        FenreRenApi.onIntent(intent);
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        FenreRenApi.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * super.onBackPressed is never called, so back does not close the activity by itself; the
     * process ends only through System.exit(0) when the SDK reports success, and on failure the
     * screen stays.
     */
    @Override
    public void onBackPressed() {

        FenreRenApi.exit(this,new JWBoolCallback() {
            @Override
            public void EyuBoolSuccessCallBack(boolean eyuBoolSuccess) {
                System.exit(0);
            }

            @Override
            public void EyuBoolFailCallBack(boolean eyuBoolFail) {

            }
        });
    }
}
