// Stand-in for the MSA OAID helper (no device OAID service here): answers the same device OAID as
// DeviceID.
package com.belnevex.mtsdk.sdk.plugin.oaid;

import android.content.Context;

public class MiitHelper {
    private final AppIdsUpdater updater;

    public interface AppIdsUpdater {
        void getOAID(String oaid);
    }

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        updater.getOAID(DeviceID.deviceOaid(context));
    }
}
