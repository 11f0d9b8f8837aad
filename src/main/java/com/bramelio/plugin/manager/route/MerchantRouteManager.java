package com.bramelio.plugin.manager.route;

import com.bramelio.plugin.log.LogUtils;

/**
 * Reports results to the merchant. No merchant listener is set, so failures are logged.
 */
public class MerchantRouteManager {
    private static final MerchantRouteManager INSTANCE = new MerchantRouteManager();

    public static MerchantRouteManager getInstance() {
        return INSTANCE;
    }

    public void callMerchantFail(String code, String msg) {
        LogUtils.w("callMerchantFail " + code + " " + msg);
    }
}
