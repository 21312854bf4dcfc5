/*
 * Overwrites the shared request signing key with the given cid.
 */
package com.belnevex.mtsdk.network;

import com.belnevex.mtsdk.requests.NetWorkConst;

public class SdkConfig {
    /**
     * 游戏没有给密钥时，请求以游戏编码为默认密钥。
     */
    public static void setDefaulyConfig(String cid) {
        NetWorkConst.KSignKey = cid;
    }
}
