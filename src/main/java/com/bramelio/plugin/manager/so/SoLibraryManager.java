/*
 * Loads the native library named bramelio and records the outcome in a static flag. A failed load
 * logs a warning instead of throwing, and later calls retry the load.
 */
package com.bramelio.plugin.manager.so;

import com.bramelio.plugin.log.LogUtils;

/**
 * Loads the plug-in's native library.
 */
public class SoLibraryManager {
    /**
     * False until a load succeeds; a later failed load sets it back to false.
     */
    private static boolean loaded;

    public static void loadLibrary() {
        try {
            System.loadLibrary("bramelio");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            LogUtils.w("native library not loaded: " + e.getMessage());
            loaded = false;
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
