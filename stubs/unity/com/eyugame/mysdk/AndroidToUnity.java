// Stand-in for the Unity message bridge (the engine is not rebuilt here): SendSDKMessage logs each
// message and keeps it, as the Unity side would receive it.
package com.eyugame.mysdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AndroidToUnity {
    private static final AndroidToUnity instance = new AndroidToUnity();
    public final List<String[]> messages = new ArrayList<String[]>();

    public static AndroidToUnity instance() {
        return instance;
    }

    public void SendSDKMessage(String name, String text) {
        Log.i(UnityPlayer1.TAG, "SendSDKMessage " + name + " " + text);
        messages.add(new String[]{name, text});
    }

    public static String JSONStringer(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    public static JSONObject StringToJsonObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
