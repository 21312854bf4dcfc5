// Stand-in for the device OAID service's interface (no device OAID service here).
package com.belnevex.mtsdk.sdk.plugin.oaid;

public interface IDeviceId {
    boolean supportOAID();

    void doGet(IOAIDGetter getter);
}
