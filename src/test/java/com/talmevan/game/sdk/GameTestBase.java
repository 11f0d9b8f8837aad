/*
 * Builds a fresh, resumed SDKActivity before each test and clears the signed-in account property
 * after it. Helpers let a test run posted main-looper work, then read log messages by tag and
 * build JSON payloads.
 */
package com.talmevan.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts SDKActivity as Android does; reads what reached the stand-ins from the log. */
abstract class GameTestBase {
    static final String[] ROLE_KEYS = {"serverId", "serverName", "roleName", "roleId", "roleBalance",
            "vipLevel", "roleLevel", "partyName", "roleCreateTime", "roleGender", "rolePower", "partId",
            "professionId", "profession", "partyRoleId", "partyRoleName", "friendlist", "isCreate"};
    static final String[] ORDER_KEYS = {"cpOrderId", "goodsId", "goodsName", "goodsDesc", "extrasParams",
            "timestamp", "sign"};

    ActivityController<SDKActivity> controller;
    SDKActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(SDKActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void clearAccount() {
        // System properties are JVM-wide, so without this an account one test set would also sign
        // in every later test.
        System.clearProperty("bstsdk.userId");
    }

    static void idle() {
        // Runs the tasks already posted to the main looper; work the activity posts shows up in
        // the logs only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** What Unity received. */
    static List<String> unity() {
        return logs("UnityPlayer");
    }

    /** A JSON object holding each key with the value key + "-v". */
    static JSONObject fields(String[]... keyLists) throws Exception {
        JSONObject json = new JSONObject();
        // A key repeated across lists is just put again with the same value, so fields(ROLE_KEYS,
        // ORDER_KEYS) holds 18 + 7 = 25 keys.
        for (String[] keys : keyLists) {
            for (String key : keys) {
                json.put(key, key + "-v");
            }
        }
        return json;
    }
}
