// Stand-in for the analytics SDK: each call logs its arguments; nothing is reported anywhere.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    static final String TAG = "AppLog";
    private static final IAppLogInstance INSTANCE = new IAppLogInstance() {};

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel + " name=" + config.appName);
        config.logger.log("init", null);
    }

    public static void setOaidObserver(IOaidObserver observer) {}

    public static void onEventV3(String event, JSONObject params) { Log.i(TAG, "onEventV3 " + event + " " + params); }

    public static void setUserUniqueID(String id) { Log.i(TAG, "setUserUniqueID " + id); }

    public static void onResume(Context context) { Log.i(TAG, "onResume"); }

    public static void onPause(Context context) { Log.i(TAG, "onPause"); }
}
