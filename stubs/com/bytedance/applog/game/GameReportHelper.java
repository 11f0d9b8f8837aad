// Stand-in for the analytics SDK's game events: each call logs its arguments.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventRegister(String type, boolean success) {
        Log.i(TAG, "onEventRegister " + type + " " + success);
    }

    public static void onEventUpdateLevel(int level) { Log.i(TAG, "onEventUpdateLevel " + level); }

    public static void onEventPurchase(String itemType, String item, String itemId, int itemNumber,
                                       String payType, String currency, boolean success, int currencyAmount) {
        Log.i(TAG, "onEventPurchase " + itemType + " " + item + " " + itemId + " " + itemNumber + " "
                + payType + " " + currency + " " + success + " " + currencyAmount);
    }
}
