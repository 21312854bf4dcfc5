/*
 * Hosts the Unity player and delays its creation until the SDK init callback reports success.
 * onCreate starts the SDK through EyuUtil.init_befroeUnity, and InitCallBack then builds the
 * player in onCreateUnity with the saved Bundle. Lifecycle, intent, activity-result and permission
 * events are forwarded to FenreRenApi and, once it exists, to mUnityPlayer. Every player call is
 * null-checked because the player may not exist yet when these events arrive.
 */
package com.solmetor;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.eyugame.mysdk.JavaContext;
import com.eyugame.mysdk.MyActivity;
import com.eyugame.mysdk.NotchScreenManager;
import com.eyugame.mysdk.UnityPlayer1;
import com.eyugame.mysdk.UnitySplashSDK;
import com.fenreren.domesticsdk.FenreRenApi;

import java.lang.reflect.Method;

public class SDKAcivity extends MyActivity {
    public static final String TAG = "SDKAcivity";

    /**
     * Last created instance. GetUnityPlayer reads its player, which is null before onCreate and
     * before a successful SDK init.
     */
    private static SDKAcivity _instance;
    private SDKAcivity _activity=null;
    /**
     * Kept from onCreate because the player is built later, in the init callback, and needs this
     * Bundle.
     */
    protected Bundle _savedInstanceState;

    public static UnityPlayer1 GetUnityPlayer() {
        return _instance.mUnityPlayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "----------onCreate-------------");
        // Set before super.onCreate so that GetUnityPlayer can reach this instance during the rest
        // of startup.
        _instance = this;
        _savedInstanceState=savedInstanceState;
        super.onCreate(savedInstanceState);
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass(); //单位是MB
        Log.d(TAG, "MemoryClass: " + memClass);

        FenreRenApi.onCreate(this);
        // Must follow FenreRenApi.onCreate. It also sets EyuUtil's context to this activity and
        // starts SDK init, which ends in InitCallBack.
        EyuUtil.init_befroeUnity(this);

    }


    //SDK 初始化成功后才创建 Unity
    public void InitCallBack(String s) {
        Log.d(TAG, "SDKAcivity InitCallBack: ");
        if("success".equals(s)) {
            onCreateUnity(_savedInstanceState);
        }
    }

    protected void onCreateUnity(Bundle savedInstanceState)
    {
        Log.d(TAG, "SDKAcivity onCreateUnity: ");
        String commandLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // Written back so the intent carries the updated Unity arguments when UnityPlayer1 is
        // built on the next line.
        getIntent().putExtra("unity", commandLine);
        mUnityPlayer = new UnityPlayer1(this, this);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Any earlier onResume or focus change found mUnityPlayer null and skipped it, so these
        // calls resume the new player and give it focus. onResume also forwards to FenreRenApi a
        // second time.
        onResume();
        onWindowFocusChanged(true);
        JavaContext.hasCreate = true;

        // Cutout mode exists only from API 28. It is applied only when the android.notch_support
        // meta-data is true; a missing key or any lookup error leaves it false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            boolean supportNotch = false;
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                supportNotch = applicationInfo.metaData.getBoolean("android.notch_support");
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("MyActivity", "support:" + e.getMessage() + "," + e.getStackTrace());
            }
            Log.v("MyActivity", "supportNotch:" + supportNotch);

            if (supportNotch) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(params);
            }
        }

        // Set before the runnable below, whose null check would otherwise skip the navigation-bar
        // flag.
        _activity = this;


        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //有虚拟导航栏时设置导航栏半透明
                if (checkDeviceHasNavigationBar() && _activity != null) {
                    _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            }
        });
        //splash屏幕配置
        UnitySplashSDK.getInstance().onCreate(mUnityPlayer, savedInstanceState);
        //刘海屏适配处理
        NotchScreenManager.getInstance(_activity).initCheckNotchScreen(_activity);

    }

    /*
    * 判断当前是否使用了虚拟按键
    */

    @Override
    public boolean checkDeviceHasNavigationBar() {
        Resources resources = getResources();
        boolean hasSoftNavigation = false;
        // Starts from the framework's config_showNavigationBar resource, if it exists.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasSoftNavigation = resources.getBoolean(id);
        }

        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property, read through reflection, overrides the
            // resource: "1" means no soft navigation bar, "0" means one is present, and any other
            // value keeps the resource result. A reflection failure is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasSoftNavigation = false;
            } else if ("0".equals(navBarOverride)) {
                hasSoftNavigation = true;
            }
        } catch (Exception e) {
        }
        return hasSoftNavigation;
    }


    @Override
    protected void onStart() {
        Log.d(TAG, "----------onStart-------------");
        super.onStart();

    }

    @Override
    protected void onResume() {
        Log.d(TAG, "----------onResume-------------");
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
        FenreRenApi.onResume(this);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "----------onPause-------------");
        super.onPause();
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
        FenreRenApi.onPause(this);
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "----------onStop-------------");
        super.onStop();
        FenreRenApi.onStop(this);
    }



    @Override
    protected void onDestroy() {
        Log.d(TAG, "----------onDestroy-------------");
        // The player is destroyed before FenreRenApi and the superclass tear down.
        if (mUnityPlayer != null) {
            mUnityPlayer.destroy();
        }
        FenreRenApi.onDestory(this);
        super.onDestroy();

    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "----------onRestart-------------");

        super.onRestart();
        FenreRenApi.onRestart(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "----------onActivityResult-------------");
        super.onActivityResult(requestCode, resultCode, data);
        FenreRenApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mUnityPlayer != null) {
            mUnityPlayer.newIntent(intent);
        }
        FenreRenApi.onIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        FenreRenApi.OnPermissionResponse(this, requestCode, permissions, grantResults);
    }

    //Unity 在 SDK 初始化成功后由 onCreateUnity 创建
    @Override
    public void CreateUnity() {
    }

}
