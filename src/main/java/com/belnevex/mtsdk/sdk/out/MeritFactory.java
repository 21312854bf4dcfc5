/*
 * Lazily creates one shared IMerit, a MeritImp, under a class lock; create() itself returns a new
 * instance on each call.
 */
package com.belnevex.mtsdk.sdk.out;

public class MeritFactory {
    public volatile static IMerit meritImpl = null;

    public static IMerit create() {
        return  new MeritImp();

    }

    public static IMerit getInstance() {
        synchronized (MeritFactory.class) {
            if (null == meritImpl) {
                meritImpl = create();
            }
        }
        return meritImpl;
    }
}
