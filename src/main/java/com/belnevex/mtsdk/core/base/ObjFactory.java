/*
 * Checks whether a class can be loaded by name. Catching Throwable means linkage errors also count
 * as absent.
 */
package com.belnevex.mtsdk.core.base;

public class ObjFactory {
    public static boolean isHaveClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
