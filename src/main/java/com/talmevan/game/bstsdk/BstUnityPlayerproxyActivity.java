/*
 * Extends the Unity activity to bridge game scripts and a platform SDK reached through
 * BstSDKManager. Unity calls the public request methods. Login, logout and pay are posted through
 * mHandler and run in handleMessage, while exit and role updates call the SDK directly. SDK
 * callbacks go back to Unity through callUnityFunc, which sends "func:params" to the SDKCallback
 * method of the game object named in gameObjectName. The init result waits in initState until
 * Unity registers that object name. Every activity lifecycle and result hook is forwarded to the
 * SDK manager after the super call.
 */
package com.talmevan.game.bstsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.GCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BstUnityPlayerproxyActivity extends UnityPlayerActivity implements Handler.Callback {

    /**
     * Built with this activity as its callback, so messages run on the Looper of the thread that
     * constructs the activity.
     */
    Handler mHandler = new Handler(this);
    private static final String TAG = "unity_support_bstsdk";

    /**
     * These values are used as Message.what and matched in handleMessage.
     */
    private static final int MSG_LOGIN = 101;

    private static final int MSG_LOGOUT = 102;

    private static final int MSG_PAY = 103;

    private static final int MSG_EXIT = 104;

    private static final int MSG_ROLEINFO = 105;

    private static final int MSG_EXTEND_FUNC = 106;

    private static final int MSG_SDK_INIT = 107;

    private static final int MSG_SHOW_PROTOCOL = 108;

    /**
     * INIT_DEFAULT means either that no init result has arrived yet or that the result has already
     * been delivered to Unity.
     */
    private static final int INIT_FAILED = -1;
    private static final int INIT_DEFAULT = 0;
    private static final int INIT_SUCCESS = 1;


    /**
     * Target object for UnitySendMessage; callUnityFunc drops every callback while this is empty.
     */
    private String gameObjectName = "SDKListener";
    private int initState = INIT_DEFAULT;
    /**
     * Returned by getSDKAppID and sent as "appid" in the login success JSON.
     */
    private String appId = "YOUR_APP_ID";

    public String getSDKAppID() {
        return appId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback records the init outcome, forwards login and logout to Unity, and handles
        // exit and relogin; the recharge, window and order callbacks are left empty, so Unity
        // receives no payment result from here.
        BstSDKManager.getInstance().init(this, new GCallback() {
            @Override
            public void sdk_init_success() {
                Log.i("GCallback", "初始化成功");
                // Only stored, not sent, because Unity may not have named its object yet;
                // setUnityGameObjectName delivers the stored result.
                initState = INIT_SUCCESS;
            }

            @Override
            public void sdk_init_fail() {
                Log.i("GCallback", "初始化失败");
                initState = INIT_FAILED;
            }

            @Override
            public void sdk_login_success(String user_id) {
                Log.i(TAG, "OnLoginSuccess");

                JSONObject json = new JSONObject();
                try {
                    json.put("appid", appId);
                    json.put("userId", user_id);
                    json.put("msg", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unity receives, for example,
                // "onLoginSuccess:{"appid":"...","userId":"42","msg":"success"}"; an exception
                // during put is only printed, and whatever was put so far is still sent.
                callUnityFunc("onLoginSuccess", json.toString());
            }

            @Override
            public void sdk_login_fail(int i, String s) {
                // A login failure is only logged, and Unity is not told about it.
                Log.i("GCallback", "登录失败");
            }

            @Override
            public void sdk_logout() {
                Log.i("dev_log", "OnLogoutSuccess");
                callUnityFunc("onLogoutSuccess", "success");
            }

            @Override
            public void sdk_recharge_success(String s) {

            }

            @Override
            public void sdk_recharge_fail(int i, String s) {

            }

            @Override
            public void exit_app() {
                // Ends the whole process at once, without waiting for the activity lifecycle to
                // finish.
                System.exit(0);
            }

            @Override
            public void relogin() {
                // Switches the account in the SDK, then reports it to Unity exactly as a normal
                // logout.
                BstSDKManager.getInstance().SdkChangeAccount();
                Log.i("dev_log", "OnLogoutSuccess");
                callUnityFunc("onLogoutSuccess", "success");
            }

            @Override
            public void show_float_view(String s) {

            }

            @Override
            public void hide_sdk_loginwindow() {

            }

            @Override
            public void show_sdk_webview_width(int i) {

            }

            @Override
            public void show_sdk_webview() {

            }

            @Override
            public void close_sdk_rechargewindow() {

            }

            @Override
            public void js_create_order_success_callback(String s) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each hook from here to onActivityResult calls super first and then passes the same event
        // on to the SDK manager.
        BstSDKManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BstSDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BstSDKManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BstSDKManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BstSDKManager.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BstSDKManager.getInstance().onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BstSDKManager.getInstance().onNewIntent(intent);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BstSDKManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BstSDKManager.getInstance().onWindowFocusChanged(hasFocus);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BstSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void requestLogin() {
        // Posted rather than called directly, so the SDK login UI opens on the handler's thread
        // whatever thread Unity calls from.
        mHandler.obtainMessage(MSG_LOGIN).sendToTarget();
    }

    public void requestLogout() {
        mHandler.obtainMessage(MSG_LOGOUT).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN:
                BstSDKManager.getInstance().SdkShowLogin();
                break;
            case MSG_LOGOUT:
                BstSDKManager.getInstance().SdkLogout();
                break;
            case MSG_PAY:
                Log.d("dev_log", "pay");
                pay((String)msg.obj);
                break;
        }
        // Returning false lets Handler.handleMessage run after this callback as well; message
        // codes other than these three are ignored.
        return false;
    }

    public void requestPay(String params) {
        Log.d("dev_log", "requestPay");
        Message msg = mHandler.obtainMessage(MSG_PAY);
        // The raw JSON travels as msg.obj and is parsed later by pay on the handler's thread.
        msg.obj = params;
        msg.sendToTarget();
    }

    /**
     * Every key read below must be present, because getString throws JSONException for a missing
     * key. Values that are read but discarded, such as roleCreateTime, partId, partyRoleName and
     * isCreate, are still required, and one absent key cancels the whole payment with only a
     * printed stack trace.
     */
    public void pay(String params) {
        try {
            JSONObject json = new JSONObject(params);
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            String roleName = json.getString("roleName");
            String roleId = json.getString("roleId");
            String roleBalance = json.getString("roleBalance");
            String vipLevel = json.getString("vipLevel");
            String roleLevel = json.getString("roleLevel");
            String partyName = json.getString("partyName");
            json.getString("roleCreateTime");
            String gender = json.getString("roleGender");
            String power = json.getString("rolePower");
            json.getString("partId");
            String professionId = json.getString("professionId");
            String profession = json.getString("profession");
            String partyroleId = json.getString("partyRoleId");
            json.getString("partyRoleName");
            String friendlist = json.getString("friendlist");
            json.getString("isCreate");
            // --------------------------------------------提交角色信息start---------------------
            GameRoleData mGameRoleData = new GameRoleData();
            mGameRoleData.setServerId(serverId);
            mGameRoleData.setServerName(serverName);
            mGameRoleData.setRoleId(roleId);
            mGameRoleData.setRoleName(roleName);
            mGameRoleData.setRoleLevel(roleLevel);
            mGameRoleData.setRoleBalance(roleBalance);
            mGameRoleData.setPartyRoleId(partyroleId);
            mGameRoleData.setRolePower(power);
            mGameRoleData.setVipLevel(vipLevel);
            mGameRoleData.setRoleGender(gender);
            mGameRoleData.setPartyName(partyName);
            mGameRoleData.setProfessionId(professionId);
            mGameRoleData.setProfession(profession);
            mGameRoleData.setFriendList(friendlist);
            // Pay tags the role data with event name "4", while requestUpdateRole uses "3" for the
            // same fields.
            mGameRoleData.setEventName("4");
            // --------------------------------------------提交角色信息end-----------------------
            OrderInfo mOrderInfo = new OrderInfo();
            String cpOrderID = json.getString("cpOrderId");
            // getString also returns a JSON number as text, so amount may arrive as 600 or "600".
            // parseInt still needs a whole decimal number: "6.5" throws NumberFormatException,
            // which is caught with JSONException below, so nothing reaches the SDK.
            int amount = Integer.parseInt(json.getString("amount"));
            String goodsID = json.getString("goodsId");
            String goodsName = json.getString("goodsName");
            String goodsDesc = json.getString("goodsDesc");
            String extrasParams = json.getString("extrasParams");
            mOrderInfo.setCpOrderID(cpOrderID);
            mOrderInfo.setAmount(amount);
            // Each order is sent with a count of 1; amount is passed through exactly as parsed.
            mOrderInfo.setCount(1);
            mOrderInfo.setGoodsID(goodsID);
            mOrderInfo.setGoodsName(goodsName);
            mOrderInfo.setGoodsDesc(goodsDesc);
            mOrderInfo.setExtrasParams(extrasParams);

            // The timestamp and sign are passed to SdkShowRecharge unchanged; no signature is
            // computed in this class.
            String timestamp = json.getString("timestamp");
            String signStr = json.getString("sign");
            BstSDKManager.getInstance().SdkShowRecharge(mGameRoleData,mOrderInfo,timestamp,signStr);

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    public void requestExit() {
        Log.i("dev_log", "requestExit");
        // Runs directly on the caller's thread, not through mHandler, and is handed to the SDK as
        // a back press.
        BstSDKManager.getInstance().onBackPressed();
    }

    /**
     * Needs the same keys as the role part of pay and runs directly on the caller's thread; only
     * JSONException is caught, and a missing key skips the upload.
     */
    public void requestUpdateRole(String params) {
        Log.d("dev_log", "requestUpdateRole");
        try {
            JSONObject json = new JSONObject(params);
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            String roleName = json.getString("roleName");
            String roleId = json.getString("roleId");
            String roleBalance = json.getString("roleBalance");
            String vipLevel = json.getString("vipLevel");
            String roleLevel = json.getString("roleLevel");
            String partyName = json.getString("partyName");
            json.getString("roleCreateTime");
            String gender = json.getString("roleGender");
            String power = json.getString("rolePower");
            json.getString("partId");
            String professionId = json.getString("professionId");
            String profession = json.getString("profession");
            String partyroleId = json.getString("partyRoleId");
            json.getString("partyRoleName");
            String friendlist = json.getString("friendlist");
            json.getString("isCreate");
            // --------------------------------------------提交角色信息start---------------------
            GameRoleData mGameRoleData = new GameRoleData();
            mGameRoleData.setServerId(serverId);
            mGameRoleData.setServerName(serverName);
            mGameRoleData.setRoleId(roleId);
            mGameRoleData.setRoleName(roleName);
            mGameRoleData.setRoleLevel(roleLevel);
            mGameRoleData.setRoleBalance(roleBalance);
            mGameRoleData.setPartyRoleId(partyroleId);
            mGameRoleData.setRolePower(power);
            mGameRoleData.setVipLevel(vipLevel);
            mGameRoleData.setRoleGender(gender);
            mGameRoleData.setPartyName(partyName);
            mGameRoleData.setProfessionId(professionId);
            mGameRoleData.setProfession(profession);
            mGameRoleData.setFriendList(friendlist);
            mGameRoleData.setEventName("3");
            // --------------------------------------------提交角色信息end-----------------------
            BstSDKManager.getInstance().SdkUploadGameRoleInfo(mGameRoleData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing.
     */
    public void ExitCurrentRole() {

    }
    public void setUnityGameObjectName(String name) {
        gameObjectName = name;
        Log.d("dev_log", "gameObjectName=" + gameObjectName);

        // Delivers a stored init outcome, then resets the state, so each outcome reaches Unity at
        // most once. If init succeeds after this call, the result waits for the next call to this
        // method.
        switch (initState) {
            case INIT_FAILED:
                callUnityFunc("onInitFailed", new JSONObject().toString());
                break;
            case INIT_SUCCESS:
                callUnityFunc("onInitSuccess", new JSONObject().toString());
                break;
        }
        initState = INIT_DEFAULT;
    }

    public void callUnityFunc(String func, String params) {
        if (TextUtils.isEmpty(gameObjectName)) {
            Log.e(TAG, "gameObject is null, please set gameObject first");
            return;
        }
        // For example, func "onLogoutSuccess" with params "success" becomes the message
        // "onLogoutSuccess:success"; the "SDKCallback" method on the game object must split on the
        // first colon.
        UnityPlayer.UnitySendMessage(gameObjectName, "SDKCallback", func + ":" + params);
    }

    public boolean isChannelHasExitDialog() {
        // Always reports an exit dialog, whatever the channel.
        return true;
    }


}
