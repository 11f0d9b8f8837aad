package com.bramelio.plugin.conf;

import android.content.Context;

/**
 * The context of the plug-in's last caller.
 */
public class PluginConfig {
    public static Context context;
}
