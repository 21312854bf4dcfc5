/*
 * Each public method builds a parameter map for one endpoint path and hands it to post. post adds
 * the MeritHeader fields, form-encodes the map, signs it and sends it from a new thread. The sign
 * header is the MD5 hex of the exact body followed by NetWorkConst.KSignKey, so the key must be
 * set before the first request. Exceptions, including non-JSON bodies, become failReply objects,
 * so callers see one reply shape whether or not the server answered.
 */
package com.belnevex.mtsdk.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.EncryptUtils;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 服务器请求：在工作线程 POST 到 SDKAPI_URL + path，回调在主线程。
 * result 为 0 走成功回调，其余（含连接失败的 result -1）以回复原文走失败回调。
 */
public class NetworkRequests {

    public static void networkWithInit(Activity activity, MeritApiCallback callback) {
        // Sends only the common header fields.
        post("init", new HashMap<String, String>(), callback);
    }

    public static void networkWithGetSMSCode(Activity activity, String phone, String type, MeritApiCallback callback) {
        post("sms/send", params("phone", phone, "type", type), callback);
    }

    public static void networkWithregLoginByCode(Activity activity, String phone, String code, String password, String type, String channel, MeritApiCallback callback) {
        post("login/code", params("phone", phone, "code", code, "password", password, "type", type, "channel", channel), callback);
    }

    public static void networkWithTokenLogin(Activity activity, String uid, String token, MeritApiCallback callback) {
        post("login/token", params("uid", uid, "token", token), callback);
    }

    public static void networkWithGuestLogin(Activity activity, String device, MeritApiCallback callback) {
        post("login/guest", params("device", device), callback);
    }

    public static void networkWithRealName(Activity activity, String uid, String token, MeritApiCallback callback) {
        post("realname", params("uid", uid, "token", token), callback);
    }

    public static void networkWithQuitCheck(Activity activity, String userId, MeritApiCallback callback) {
        post("quit/check", params("userId", userId), callback);
    }

    public static void networkWithCannel(Activity activity, String userId, String account, String gameId, String serverId, String name, String roleId, String code, MeritApiCallback callback) {
        post("quit/cancel", params("userId", userId, "account", account, "gameId", gameId, "serverId", serverId, "name", name, "roleId", roleId, "code", code), callback);
    }

    public static void networkWithOrder(Activity activity, Map<String, String> order, MeritApiCallback callback) {
        // The order is copied so the header fields post adds do not end up in the caller's map,
        // such as GameSDKApi.payParams.
        post("order", new HashMap<String, String>(order), callback);
    }

    public static void networkWithReport(Activity activity, String eventName, Map<String, String> values, MeritApiCallback callback) {
        // Copied for the same reason; a "name" key in values is overwritten by eventName.
        Map<String, String> map = new HashMap<String, String>(values);
        map.put("name", eventName);
        post("event", map, callback);
    }

    public static void networkWithActivityConfig(Activity activity, Map<String, String> role, MeritApiCallback callback) {
        // The copy gives post its own map to modify, separate from the caller's role map.
        post("activity/config", new HashMap<String, String>(role), callback);
    }

    /**
     * Pairs the arguments in key, value order, and LinkedHashMap keeps that order in the body. For
     * example, ("uid","7","token","t") gives uid=7&token=t before the header fields. An odd count
     * throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void post(final String path, final Map<String, String> params, final MeritApiCallback callback) {
        // Header fields are put last and overwrite caller keys with the same name, such as the
        // gameId passed by networkWithCannel.
        params.put("gameId", MeritHeader.gameId);
        params.put("gameCode", MeritHeader.gameCode);
        params.put("platform", MeritHeader.platform);
        params.put("reportPlatform", MeritHeader.ReportPlatform);
        params.put("oaid", MeritHeader.oaid);
        // Each request gets its own thread with no queue, so replies can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    StringBuilder body = new StringBuilder();
                    // HashMap inputs serialize in iteration order; the signature is computed over
                    // this same string, so the order does not affect verification.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Null values are left out entirely and are neither sent nor signed, so a
                        // null token sends only uid.
                        if (entry.getValue() == null) {
                            continue;
                        }
                        // URLEncoder turns spaces into + and escapes & and =, so a value cannot
                        // break the form.
                        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(NetHostConst.SDKAPI_URL + path).openConnection();
                    conn.setRequestMethod("POST");
                    // Ten-second connect and read limits; a timeout throws and becomes a result -1
                    // failure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The key is appended to the encoded body with no separator; any change to how
                    // the body is built changes the signature.
                    conn.setRequestProperty("sign", EncryptUtils.encryptMD5ToString(body + NetWorkConst.KSignKey));
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // Status 400 and above reads the error stream, so a JSON error body still
                    // reaches the callback as a normal reply; a missing error body throws and
                    // becomes a failReply.
                    InputStream in = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    // A body that is not a JSON object throws and falls into the failure reply.
                    reply = new JSONObject(bytes.toString("UTF-8"));
                } catch (Exception e) {
                    reply = failReply(e.getMessage());
                }
                final JSONObject json = reply;
                // Without a callback the reply is discarded, which suits fire-and-forget reports.
                if (callback == null) {
                    return;
                }
                // Callbacks always run on the main thread, so they may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing result counts as -1, the same rule as
                        // ResponseEntity.isSuccess.
                        if (json.optInt("result", -1) == 0) {
                            callback.EyuApiSuccessCallBack(json);
                        } else {
                            // The Error message is the full reply JSON text, so callers can parse
                            // result and msg back out of it.
                            callback.EyuApiFailCallBack(new Error(json.toString()));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 请求没有得到服务器回复时的回复：{"result":-1,"msg":异常信息}。
     */
    public static JSONObject failReply(String msg) {
        Map<String, Object> fail = new HashMap<String, Object>();
        fail.put("result", -1);
        // String.valueOf makes a null exception message the text "null", so msg is always a
        // string.
        fail.put("msg", String.valueOf(msg));
        return new JSONObject(fail);
    }
}
