package com.bramelio.plugin.b.b;

/**
 * The plug-in's sdk info, packed into the device info.
 */
public class a {
    public com.bramelio.plugin.b.a.a platform;

    public void a(com.bramelio.plugin.b.a.a platform) {
        this.platform = platform;
    }
}
