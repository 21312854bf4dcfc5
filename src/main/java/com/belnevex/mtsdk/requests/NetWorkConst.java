/*
 * Shared constants: a log tag, URLs and a signing key that are assigned at runtime, and storage
 * key names. MeritPtImp uses several of these key names with SPUtils.
 */
package com.belnevex.mtsdk.requests;

public class NetWorkConst {
    public static final String EYUTAG = "MeritSDK";

    public static String KProtocolURL = "";
    public static String KPrivacyURL = "";
    public static String KShareURL = "";
    // 游戏的请求密钥，用于请求签名
    public static String KSignKey = "";

    public static final String kEYU_USER_ID = "eyu_user_id";
    public static final String kEYU_USER_TOKEN = "eyu_user_token";
    public static final String kEYU_ACCOUNT = "eyu_account";
    public static final String kEYU_PASSWORD = "eyu_password";
    public static final String kEYU_USER_INFOMATION_ARRAY = "eyu_user_infomation_array";
    public static final String KSharedPreferences_LASTLOGINTYPE = "eyu_last_login_type";
    public static final String kEYU_PRIVACY_AGREED = "eyu_privacy_agreed";
}
