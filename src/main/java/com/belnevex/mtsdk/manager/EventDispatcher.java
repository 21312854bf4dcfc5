/*
 * Singleton that maps an int event id to one MeritApiCallback.
 */
package com.belnevex.mtsdk.manager;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 内部事件：17002 为登录完成。
 */
public class EventDispatcher {
    private static EventDispatcher instance;
    private final Map<Integer, MeritApiCallback> listeners = new HashMap<Integer, MeritApiCallback>();

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void register(int event, MeritApiCallback listener) {
        // One listener per event: registering again replaces the earlier one, and the map keeps
        // the listener alive because nothing removes it.
        listeners.put(event, listener);
    }

    public void send(int event, JSONObject data) {
        MeritApiCallback listener = listeners.get(event);
        // An event with no listener is dropped silently; data only ever reaches the success
        // method.
        if (listener != null) {
            listener.EyuApiSuccessCallBack(data);
        }
    }
}
