package com.bramelio.plugin.manager.pack.dto;

/**
 * The platform the plug-in runs on.
 */
public enum Platform {
    ANDROID
}
