/*
 * Acts as the process-wide application hook. One shared instance receives the host application's
 * attach, create and configuration callbacks, does the SDK's own setup, and forwards each call to
 * an optional delegate. The delegate class name comes from manifest meta-data and is loaded by
 * reflection in onProxyAttachBaseContext. That call must therefore come before the others for them
 * to reach the delegate.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbacks.MeritApplicationListener;
import com.belnevex.mtsdk.manager.MonitorManager;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.util.PropUtil;

public class MeritAppImp implements MeritApplicationListener {
    /**
     * Double-checked singleton; volatile makes an instance written inside the lock visible to
     * threads that read it outside the lock.
     */
    public volatile static MeritAppImp applicationImp = null;
    /**
     * Meta-data key whose value names the delegate class.
     */
    public final String PROXY_APPLICATIONNAME = "EyuApplicatinProxyNameSDK";
    public MeritApplicationListener listener;

    public MeritAppImp() {
    }

    public static MeritAppImp getInstance() {
        if (applicationImp == null) {
            synchronized (MeritAppImp.class) {
                if (applicationImp == null)
                    applicationImp = new MeritAppImp();
            }
        }
        return applicationImp;
    }
    @Override
    public void onProxyAttachBaseContext(Context context) {
        try {
            // The delegate needs a public no-arg constructor and must implement
            // MeritApplicationListener. Any exception here, such as class not found or a failed
            // cast, is printed and leaves listener unchanged.
            String applicationName = ResourceUtil.getMetaData(context, PROXY_APPLICATIONNAME);
            if (!TextUtils.isEmpty(applicationName)) {
                Class<?> proxyclazz = Class.forName(applicationName);
                listener = (MeritApplicationListener) proxyclazz.newInstance();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (listener != null)
            listener.onProxyAttachBaseContext(context);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

        if (listener != null)
            listener.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyCreate(Application application) {
        Log.e(NetWorkConst.EYUTAG, "准备进入application============>>>>>>>>");

        // The report platform is read from the channel string resource before any other setup.
        MeritHeader.ReportPlatform = application.getString(ResourceUtil.getStringId(application, "EYU_AD_CHANNEL")); // 获取资源里面写好的渠道

        AdsManager.applicationInit(application);


        MonitorManager.getInstance().register(application);// 注册监听
        String gameId = application.getString(ResourceUtil.getStringId(application, "MERIT_LY_GAMEID")); // 游戏id

        // URLs are built only when a game id resource is set; otherwise the earlier NetWorkConst
        // values stay. With game id 100, pid 7, cid 9 and company 2, the protocol page is
        // SDKAPI_URL + "100/7/9/2/protocol.html".
        if (!TextUtils.isEmpty(gameId)) {
            String companyID = String.valueOf(PropUtil.getMainCompany(application));
            String cid = application.getString(ResourceUtil.getStringId(application, "EYU_CID"));
            String pid = application.getString(ResourceUtil.getStringId(application, "EYU_PID"));
            NetWorkConst.KProtocolURL = NetHostConst.SDKAPI_URL + gameId + "/" + pid + "/" + cid + "/" + companyID + "/protocol.html";
            NetWorkConst.KPrivacyURL = NetHostConst.SDKAPI_URL + gameId + "/" + pid + "/" + cid + "/" + companyID + "/privacy.html";
            NetWorkConst.KShareURL = NetHostConst.SDKAPI_URL + gameId + "/" + pid + "/" + cid + "/" + companyID + "/sharing_checklist.html";


        }

        // The delegate's onProxyCreate runs last, after ads, monitoring and URLs are set up.
        if (listener != null)
            listener.onProxyCreate(application);
    }
}
