// Stand-in for the analytics SDK: its init settings, shown in the logs.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    String appName;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {}

    public void setAppName(String appName) { this.appName = appName; }

    public void setLogger(ILogger logger) { this.logger = logger; }

    public void setEnablePlay(boolean enable) {}

    public void setAbEnable(boolean enable) {}

    public void setAutoStart(boolean autoStart) {}
}
