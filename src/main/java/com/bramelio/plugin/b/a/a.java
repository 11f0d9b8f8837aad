package com.bramelio.plugin.b.a;

/**
 * The platform the plug-in runs on.
 */
public enum a {
    ANDROID
}
