/*
 * Tests SDKActivity's wiring to the BstSDKManager channel SDK and its messages to Unity. Effects
 * are read as BstSDK log lines, GCallback log lines and unity(), the list of messages formatted as
 * receiver.SDKCallback(event:payload). Starting the activity already writes init, onStart and
 * onResume under BstSDK, so later assertions index past those three. Pay and role calls take JSON
 * built by fields() from key lists, and a missing key or a decimal amount produces no channel SDK
 * call.
 */
package com.talmevan.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bstsdk.usrcck.BstSDKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The channel SDK's jobs: start, receiver, sign-in, logout, pay, role, exit, events, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends GameTestBase {

    @Test
    public void startCreatesTheAppAndInitialisesTheChannelSdk() {
        // Robolectric built CustomApplication as the app's Application, and starting the activity
        // initialised the channel SDK with the activity's class name.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        assertEquals(Arrays.asList("init " + SDKActivity.class.getName(), "onStart", "onResume"),
                logs("BstSDK"));
    }

    @Test
    public void namingTheReceiverReplaysTheInitResultOnce() {
        // Naming a receiver first replays the init success as onInitSuccess:{}; renaming later
        // replays nothing more.
        activity.setUnityGameObjectName("GameRoot");
        activity.setUnityGameObjectName("Other");
        assertEquals(Collections.singletonList("GameRoot.SDKCallback(onInitSuccess:{})"), unity());
    }

    @Test
    public void loginSendsTheAccountToUnity() {
        // The user id 42 comes from this system property. Index 1 is read because index 0 holds
        // the replayed init message.
        System.setProperty("bstsdk.userId", "42");
        activity.setUnityGameObjectName("GameRoot");
        activity.requestLogin();
        idle();
        assertEquals("GameRoot.SDKCallback(onLoginSuccess:{\"appid\":\"YOUR_APP_ID\",\"userId\":\"42\",\"msg\":\"success\"})",
                unity().get(1));
    }

    @Test
    public void failedLoginSendsNothing() {
        // A failed login shows up only as the second GCallback line, and nothing is sent to Unity.
        activity.requestLogin();
        idle();
        assertEquals(Arrays.asList("初始化成功", "登录失败"), logs("GCallback"));
        assertTrue(unity().isEmpty());
    }

    @Test
    public void logoutTellsUnity() {
        // With no receiver named, messages go to SDKListener.
        activity.requestLogout();
        idle();
        assertEquals(Collections.singletonList("SDKListener.SDKCallback(onLogoutSuccess:success)"), unity());
    }

    @Test
    public void payHandsRoleAndOrderToTheRecharge() throws Exception {
        // The integer amount 600 passes through as amount=600 with count=1. The role is sent with
        // eventName=4, and the recharge is the last BstSDK line.
        JSONObject order = fields(ROLE_KEYS, ORDER_KEYS).put("amount", 600);
        activity.requestPay(order.toString());
        idle();
        List<String> sdk = logs("BstSDK");
        String recharge = sdk.get(sdk.size() - 1);
        assertTrue(recharge, recharge.startsWith("SdkShowRecharge GameRoleData{serverId=serverId-v"));
        assertTrue(recharge, recharge.contains("eventName=4} OrderInfo{cpOrderID=cpOrderId-v, amount=600, count=1, "
                + "goodsID=goodsId-v, goodsName=goodsName-v, goodsDesc=goodsDesc-v, extrasParams=extrasParams-v} "
                + "timestamp=timestamp-v sign=sign-v"));
    }

    @Test
    public void payOrRoleWithAMissingKeyOrADecimalAmountSendsNothing() throws Exception {
        JSONObject order = fields(ROLE_KEYS, ORDER_KEYS).put("amount", 600);
        // Three bad inputs follow: a pay without sign, a pay with the amount "6.5" and a role
        // without isCreate. None adds a BstSDK line beyond the three from start.
        order.remove("sign");
        activity.requestPay(order.toString());
        activity.requestPay(fields(ROLE_KEYS, ORDER_KEYS).put("amount", "6.5").toString());
        JSONObject role = fields(ROLE_KEYS);
        role.remove("isCreate");
        activity.requestUpdateRole(role.toString());
        idle();
        assertEquals(Arrays.asList("init " + SDKActivity.class.getName(), "onStart", "onResume"), logs("BstSDK"));
    }

    @Test
    public void updateRoleUploadsTheRole() throws Exception {
        activity.requestUpdateRole(fields(ROLE_KEYS).toString());
        String upload = logs("BstSDK").get(3);
        assertTrue(upload, upload.startsWith("SdkUploadGameRoleInfo GameRoleData{serverId=serverId-v, serverName=serverName-v, roleId=roleId-v"));
        assertTrue(upload, upload.endsWith("friendList=friendlist-v, eventName=3}"));
    }

    @Test
    public void exitDialogConfirmEndsTheApp() {
        // Confirming the exit dialog calls System.exit(0). A temporary security manager turns that
        // into a SecurityException carrying the status, and it allows every permission check so
        // the manager can be installed and restored.
        activity.requestExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // idle runs work posted by the click, in case the exit happens there.
            idle();
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager lets later tests exit normally.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void channelReloginAndLogoutEventsReachUnity() {
        // A channel-side relogin triggers SdkChangeAccount and a logout message, and sdk_logout
        // sends a second, identical logout message.
        BstSDKManager.getInstance().getCallback().relogin();
        BstSDKManager.getInstance().getCallback().sdk_logout();
        assertTrue(logs("BstSDK").contains("SdkChangeAccount"));
        assertEquals(Collections.nCopies(2, "SDKListener.SDKCallback(onLogoutSuccess:success)"), unity());
    }

    @Test
    public void lifecycleAndSystemEventsAreForwarded() {
        // restart is followed by onStart before onResume, which is why six lines appear between
        // index 3 and index 9.
        controller.pause().stop().restart().resume().windowFocusChanged(true)
                .newIntent(new Intent("next"));
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().stop().destroy();
        List<String> sdk = logs("BstSDK");
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onWindowFocusChanged true"),
                sdk.subList(3, 9));
        // The new intent and the permission result are forwarded with their contents, and the
        // permission result code 0 appears as [0].
        assertTrue(sdk.get(9) + sdk.get(10), sdk.get(9).startsWith("onNewIntent Intent { act=next")
                && sdk.get(10).equals("onRequestPermissionsResult 1 [p] [0]"));
        assertEquals("onDestroy", sdk.get(sdk.size() - 1));
    }

    @Test
    public void sendCallbackReachesTheNamedReceiver() {
        activity.setUnityGameObjectName("GameRoot");
        activity.sendCallback("login", "ok");
        // A null payload is sent as nothing after the colon.
        activity.sendCallback("logout", null);
        assertEquals(Arrays.asList("GameRoot.SDKCallback(login:ok)", "GameRoot.SDKCallback(logout:)"),
                unity().subList(1, 3));
    }
}
