/*
 * Holds the SDK API base URL. It is read from the system property once, when the class loads.
 */
package com.belnevex.mtsdk.requests;

public class NetHostConst {
    // SDK 服务器地址，以 "/" 结尾；由系统属性 merit.sdkapi.url 设置，默认指向本机的服务器替身
    public static String SDKAPI_URL = System.getProperty("merit.sdkapi.url", "http://127.0.0.1:8080/");
}
