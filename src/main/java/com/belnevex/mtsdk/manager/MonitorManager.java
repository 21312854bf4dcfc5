/*
 * Counts started activities and adds the time from the first start to the last stop into
 * foregroundMillis. register resets the counters and begins listening. stopMonitor closes any open
 * foreground span, unregisters, and posts the total in whole seconds as the eyu_online_time event
 * without a callback.
 */
package com.belnevex.mtsdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.belnevex.mtsdk.network.NetworkRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计应用在前台的时长，停止监听时作为事件上报一次。
 */
public class MonitorManager implements Application.ActivityLifecycleCallbacks {
    public static final String EVENT_ONLINE_TIME = "eyu_online_time";
    private static MonitorManager instance;
    private Application application;
    /**
     * Activities started but not yet stopped; 0 means the app is in the background.
     */
    private int started;
    /**
     * Uses elapsedRealtime, so changes to the wall clock do not skew the total.
     */
    private long foregroundSince;
    private long foregroundMillis;

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    public void register(Application application) {
        // Any earlier registration is removed first, so callbacks are never counted twice.
        stopListening();
        this.application = application;
        // Activities already started when register runs are not counted; counting begins with the
        // next start.
        started = 0;
        foregroundMillis = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void stopMonitor() {
        if (application == null) {
            // With nothing registered there is nothing to report, so a second stopMonitor call
            // sends nothing.
            return;
        }
        if (started > 0) {
            // Adds the span that is still open: a start at 10000 ms and a stop at 70000 ms adds
            // 60000.
            foregroundMillis += SystemClock.elapsedRealtime() - foregroundSince;
        }
        stopListening();
        Map<String, String> values = new HashMap<String, String>();
        // Integer division drops the remainder: 59999 ms reports 0 seconds and 61500 ms reports
        // 61.
        values.put("seconds", String.valueOf(foregroundMillis / 1000));
        NetworkRequests.networkWithReport(null, EVENT_ONLINE_TIME, values, null);
    }

    private void stopListening() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0 to 1 transition opens a span; later starts just increase the count.
        if (started++ == 0) {
            foregroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives for an activity that
        // started before register.
        if (started > 0 && --started == 0) {
            foregroundMillis += SystemClock.elapsedRealtime() - foregroundSince;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
