/*
 * Shared plumbing for the Robolectric tests. reset() starts one SdkServer the first time and keeps
 * it for the whole JVM, points NetHostConst.SDKAPI_URL at it, and before each test clears stored
 * preferences, the messages queued for Unity and the login callback. idleUntil lets a test wait
 * for main-looper and background work, next follows an activity start into a built activity, and
 * Result records what a callback received so that done() can be polled.
 */
package com.belnevex.mtsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.*;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.eyugame.mysdk.AndroidToUnity;
import com.fenreren.domesticsdk.callbacks.JWApiCallback;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.*;

import sdkserver.SdkServer;

/**
 * Shared test setup: one server stand-in per run, SDK state cleared before each test.
 */
public class TestSupport {
    public static SdkServer server;

    public static void reset() throws Exception {
        if (server == null) {
            // Port 0 lets the OS pick a free port; the static field keeps the server's users and
            // codes across tests, so tests that need fresh accounts use distinct phone numbers.
            server = SdkServer.start(0);
        }
        // Set before any test code sends a request; tests that want a failing network overwrite it
        // after reset().
        NetHostConst.SDKAPI_URL = server.url();
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        AndroidToUnity.instance().messages.clear();
        GameSDKApi.loginApiCallback = null;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Each pass runs the due main-looper tasks and then checks; the 10 ms real sleep lets
        // background threads such as HTTP calls make progress between passes.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Builds and starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Also fails when the last start was of another type; getNextStartedActivity removes the
        // intent it returns, so each start can be taken only once.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A callback that keeps what it got. */
    public static class Result implements JWApiCallback {
        public JSONObject success;
        public String fail;

        @Override
        public void EyuApiSuccessCallBack(JSONObject result) {
            // Only one of the two fields is set per call, and done() accepts either.
            success = result;
        }

        @Override
        public void EyuApiFailCallBack(Error error) {
            // Keeps only the message; DemoAppTest parses it as JSON for init failures.
            fail = error.getMessage();
        }

        public boolean done() {
            return success != null || fail != null;
        }
    }
}
