// Stand-in for the channel SDK (sign-in and billing). It logs each call, signs in the account
// named by the system property bstsdk.userId, and answers every recharge unpaid.
package com.bstsdk.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.GCallback;

import java.util.Arrays;

public class BstSDKManager {
    private static final String TAG = "BstSDK";
    private static final BstSDKManager INSTANCE = new BstSDKManager();
    private Activity activity;
    private GCallback callback;

    public static BstSDKManager getInstance() {
        return INSTANCE;
    }

    /** The callback init kept, so that a test can play the SDK's own events. */
    public GCallback getCallback() {
        return callback;
    }

    public void init(Activity activity, GCallback callback) {
        this.activity = activity;
        this.callback = callback;
        Log.i(TAG, "init " + activity.getClass().getName());
        callback.sdk_init_success();
    }

    public void onStart() { Log.i(TAG, "onStart"); }

    public void onResume() { Log.i(TAG, "onResume"); }

    public void onPause() { Log.i(TAG, "onPause"); }

    public void onStop() { Log.i(TAG, "onStop"); }

    public void onRestart() { Log.i(TAG, "onRestart"); }

    public void onDestroy() { Log.i(TAG, "onDestroy"); }

    public void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent " + intent); }

    public void onActivityConfigurationChanged(Configuration config) {
        Log.i(TAG, "onActivityConfigurationChanged " + config);
    }

    public void onWindowFocusChanged(boolean hasFocus) { Log.i(TAG, "onWindowFocusChanged " + hasFocus); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void SdkShowLogin() {
        String userId = System.getProperty("bstsdk.userId");
        Log.i(TAG, "SdkShowLogin " + userId);
        if (TextUtils.isEmpty(userId)) {
            callback.sdk_login_fail(-1, "no account signed in");
        } else {
            callback.sdk_login_success(userId);
        }
    }

    public void SdkLogout() {
        Log.i(TAG, "SdkLogout");
        callback.sdk_logout();
    }

    public void SdkChangeAccount() { Log.i(TAG, "SdkChangeAccount"); }

    public void SdkUploadGameRoleInfo(GameRoleData role) { Log.i(TAG, "SdkUploadGameRoleInfo " + role); }

    public void SdkShowRecharge(GameRoleData role, OrderInfo order, String timestamp, String sign) {
        Log.i(TAG, "SdkShowRecharge " + role + " " + order + " timestamp=" + timestamp + " sign=" + sign);
        callback.sdk_recharge_fail(-1, "unpaid");
    }

    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: exit dialog");
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.exit_app())
                .setNegativeButton("Cancel", null)
                .show();
    }
}
