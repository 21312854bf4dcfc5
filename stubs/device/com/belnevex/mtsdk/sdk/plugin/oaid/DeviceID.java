// Stand-in for the device OAID service (no device OAID service here): this device's OAID is an ID
// made once and kept in the device's own store ("device_oaid"), apart from the SDK's cache.
package com.belnevex.mtsdk.sdk.plugin.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceID implements IDeviceId {
    private final Context context;

    private DeviceID(Context context) {
        this.context = context.getApplicationContext();
    }

    public static IDeviceId with(Context context) {
        return new DeviceID(context);
    }

    static String deviceOaid(Context context) {
        SharedPreferences store = context.getSharedPreferences("device_oaid", Context.MODE_PRIVATE);
        String oaid = store.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            store.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }

    @Override
    public boolean supportOAID() {
        return true;
    }

    @Override
    public void doGet(IOAIDGetter getter) {
        getter.onOAIDGetComplete(deviceOaid(context));
    }
}
