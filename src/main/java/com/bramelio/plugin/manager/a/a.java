package com.bramelio.plugin.manager.a;

import com.bramelio.plugin.log.LogUtils;

/**
 * Loads the plug-in's native library.
 */
public class a {
    private static boolean loaded;

    public static void s() {
        try {
            System.loadLibrary("bramelio");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            LogUtils.w("native library not loaded: " + e.getMessage());
            loaded = false;
        }
    }

    public static boolean t() {
        return loaded;
    }
}
