/*
 * Process-wide singleton holding both the current pay request's state and environment-check flags
 * that persist across requests. Callers write through setters and read through getters. clearAll
 * resets only the request-scoped group: the request, the API version and the client install and
 * version flags. The inited, checkClient, main-thread, permission, native-library and device-info
 * values survive it, so a check that passed once is not repeated for the next request.
 */
package com.bramelio.plugin.manager.cache;

import com.bramelio.plugin.manager.route.dto.RequestParams;

/**
 * The plug-in's one store: the request being paid, and the environment checks that stay valid
 * once passed (main thread, permissions, native library).
 */
public class MessageCache {
    private static final MessageCache INSTANCE = new MessageCache();

    /**
     * False until the caller sets it; PayApiTest sets it to true before each check, and a false
     * value makes the check fail before anything else runs.
     */
    private boolean inited;
    /**
     * Starts true and has no setter in this class, so isCheckClient returns true unless another
     * class writes the field.
     */
    private boolean checkClient = true;
    /**
     * The next three flags start false; PayApiTest shows that one passing check leaves all three
     * true.
     */
    private boolean mainThread;
    private boolean addAllPermission;
    private boolean soLibraryLoaded;
    /**
     * Not touched by clearAll, so a value set once stays for the life of the process.
     */
    private String deviceInfo;

    /**
     * From here down, every field is request-scoped and reset by clearAll.
     */
    private RequestParams requestParams;
    private String apiVersion;
    private boolean wechatInstalled;
    private boolean wechatPaySupportVersion;
    private boolean wechatPluginPaySupportVersion;
    private boolean qqPayInstalled;
    private boolean qqPaySupportVersion;

    public static MessageCache getInstance() {
        return INSTANCE;
    }

    /** Drops the request's state; the passed environment checks stay cached. */
    public void clearAll() {
        requestParams = null;
        apiVersion = null;
        wechatInstalled = false;
        wechatPaySupportVersion = false;
        wechatPluginPaySupportVersion = false;
        qqPayInstalled = false;
        qqPaySupportVersion = false;
    }

    public boolean isInited() {
        return inited;
    }

    /** Set by the plug-in's caller once it has initialised the plug-in. */
    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isCheckClient() {
        return checkClient;
    }

    public boolean isMainThread() {
        return mainThread;
    }

    public void setMainThreadFlag(boolean mainThread) {
        this.mainThread = mainThread;
    }

    public boolean isAddAllPermission() {
        return addAllPermission;
    }

    public void setAddAllPermissionFlag(boolean addAllPermission) {
        this.addAllPermission = addAllPermission;
    }

    public boolean isSoLibraryLoaded() {
        return soLibraryLoaded;
    }

    public void setSoLibraryLoaded(boolean soLibraryLoaded) {
        this.soLibraryLoaded = soLibraryLoaded;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setWechatInstalledFlag(boolean wechatInstalled) {
        this.wechatInstalled = wechatInstalled;
    }

    public void setWechatPaySupportVersionFlag(boolean wechatPaySupportVersion) {
        this.wechatPaySupportVersion = wechatPaySupportVersion;
    }

    public void setWechatPluginPaySupportVersionFlag(boolean wechatPluginPaySupportVersion) {
        this.wechatPluginPaySupportVersion = wechatPluginPaySupportVersion;
    }

    public void setQqPayInstalledFlag(boolean qqPayInstalled) {
        this.qqPayInstalled = qqPayInstalled;
    }

    public void setQqPaySupportVersionFlag(boolean qqPaySupportVersion) {
        this.qqPaySupportVersion = qqPaySupportVersion;
    }
}
