/*
 * Fills MeritHeader.oaid with the device's advertising identifier. It reads the identifier from a
 * private preferences cache first and asks the device only when the cache is empty. A fresh lookup
 * goes through DeviceID when that returns a provider, or through MiitHelper on API 26 and above
 * otherwise. Both callbacks write the value into MeritHeader and into the cache. After the lookup
 * starts, the same call may launch a StartChecker, depending on a manifest meta-data entry.
 */
package com.belnevex.mtsdk.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.manager.StartChecker;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.oaid.DeviceID;
import com.belnevex.mtsdk.sdk.plugin.oaid.IDeviceId;
import com.belnevex.mtsdk.sdk.plugin.oaid.IOAIDGetter;
import com.belnevex.mtsdk.sdk.plugin.oaid.MiitHelper;

public class MeritOaidManager {
    /**
     * The read path and both write paths share this preferences file and key. Changing either one
     * makes every device look up the identifier again.
     */
    public static final String FILENAME_EYUINFO = "eyuinfo";
    public static final String KEY_OAID = "oaid";
    public static void getOaid(final Context context){
        try {
            final SharedPreferences sp = context.getSharedPreferences(FILENAME_EYUINFO, Context.MODE_PRIVATE);
            String cache_oaid = sp.getString(KEY_OAID, "");
            if (TextUtils.isEmpty(cache_oaid)) {//oaid本地缓存为空
                IDeviceId idDevice = DeviceID.with(context);
                if (idDevice != null) {
                    Log.i(NetWorkConst.EYUTAG, "supportOAID " + idDevice.supportOAID());
                    // When the provider reports no OAID support, nothing is stored, so the lookup
                    // is tried again on the next call.
                    if (idDevice.supportOAID()) {
                        idDevice.doGet(new IOAIDGetter() {
                            @Override
                            public void onOAIDGetComplete(String oaid) {
                                Log.i(NetWorkConst.EYUTAG, "deviceId oaid is " + oaid);
                                MeritHeader.oaid = oaid;
                                // A null result is stored as an empty string, which the empty
                                // check above treats as a cache miss.
                                sp.edit().putString(KEY_OAID, TextUtils.isEmpty(oaid) ? "" : oaid).apply();
                            }
                        });
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        MiitHelper helper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                            @Override
                            public void getOAID(String oaid) {
                                Log.i(NetWorkConst.EYUTAG, "MiitHelper oaid =>>" + oaid);
                                MeritHeader.oaid = oaid;
                                sp.edit().putString(KEY_OAID, TextUtils.isEmpty(oaid) ? "" : oaid).apply();
                            }
                        });
                        helper.getDeviceIds(context);
                    } else {
                        Log.i(NetWorkConst.EYUTAG, "MiitHelper oaid =>> finish");
                    }
                }
            } else {//oaid本地缓存有
                MeritHeader.oaid = cache_oaid;
                Log.i(NetWorkConst.EYUTAG, "cahce oaid is " + cache_oaid);
            }
        } catch (Exception e) {
            Log.i(NetWorkConst.EYUTAG, "  helper.getDeviceIds " + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "  helper.getDeviceIds " + e.getMessage());
        }

        // This check runs whether or not the lookup succeeded, and before any asynchronous
        // identifier callback has necessarily arrived.
        if(TextUtils.isEmpty(ResourceUtil.getMetaData(context,"EyuApplicatinChannel"))){
            StartChecker startChecker = new StartChecker();
            startChecker.startCheck();
        }
    }
}
