// Stand-in for the Unity plug-in's shared state (the engine is not rebuilt here).
package com.eyugame.mysdk;

public class JavaContext {
    public static boolean hasCreate;
}
