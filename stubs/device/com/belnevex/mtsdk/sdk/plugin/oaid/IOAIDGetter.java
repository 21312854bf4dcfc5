// Stand-in for the device OAID service's callback type (no device OAID service here).
package com.belnevex.mtsdk.sdk.plugin.oaid;

public interface IOAIDGetter {
    void onOAIDGetComplete(String oaid);
}
