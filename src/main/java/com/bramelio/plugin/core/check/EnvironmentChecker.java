package com.bramelio.plugin.core.check;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bramelio.plugin.conf.code.TRANS_TYPE;

import java.util.Arrays;

/**
 * Environment checks run before a payment.
 */
public class EnvironmentChecker {
    private static final EnvironmentChecker INSTANCE = new EnvironmentChecker();
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    public static EnvironmentChecker getInstance() {
        return INSTANCE;
    }

    /** True when the app's manifest requests every permission the plug-in needs. */
    public boolean hasAllPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(REQUIRED_PERMISSIONS));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the channel type is one TRANS_TYPE lists. */
    public static boolean isChannelAdded(String payChannelType) {
        for (TRANS_TYPE type : TRANS_TYPE.values()) {
            if (type.getCode().equals(payChannelType)) {
                return true;
            }
        }
        return false;
    }

    /** True when the WeChat client is installed. */
    public static boolean isWechatInstalled(Context context) {
        return installed(context, "com.tencent.mm");
    }

    /** True when the QQ client is installed. */
    public static boolean isQqInstalled(Context context) {
        return installed(context, "com.tencent.mobileqq");
    }

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
