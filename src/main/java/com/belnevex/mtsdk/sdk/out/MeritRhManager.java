/*
 * Finds the first channel IMerit implementation present on the classpath and keeps it as a lazily
 * created, synchronized singleton.
 */
package com.belnevex.mtsdk.sdk.out;

import com.belnevex.mtsdk.core.base.ObjFactory;

/**
 * 渠道 SDK 的 IMerit，按类名创建存在的那一个。
 */
public class MeritRhManager {
    private static final String[] RH_CLASSES = {"com.solmetor.eyudomesticsdk.sdk.out.EyuRhImp", "com.belnevex.rhsdk.MeritRhImp"};
    private static IMerit instance;

    public static synchronized IMerit getInstance() {
        // The loop stops at the first class that is present and can be instantiated. If none can,
        // null is returned and the next call tries again.
        for (int i = 0; instance == null && i < RH_CLASSES.length; i++) {
            if (ObjFactory.isHaveClass(RH_CLASSES[i])) {
                try {
                    instance = (IMerit) Class.forName(RH_CLASSES[i]).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }
}
