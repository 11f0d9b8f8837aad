package com.bramelio.plugin.manager.pack.dto;

/**
 * The plug-in's sdk info, packed into the device info.
 */
public class SdkInfo {
    public Platform platform;

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }
}
