/*
 * Tests SDKActivity's Unity-facing analytics, permission and pay calls, reading their effects back
 * as logged messages grouped by tag: htsy, AppLog, BDConvert, PayApi and the pay-result tag. The
 * analytics SDK initialises at most once, and events, pauses and resumes reach AppLog only after
 * InitAnalysisSDK; earlier calls are dropped with a not-initialised line under htsy. The inherited
 * idle() runs work the activity posts, which the pay test needs before the pay SDK logs anything.
 */
package com.talmevan.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The agreement and permission flow, the analytics SDK, the pay SDK and the pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends GameTestBase {
    /**
     * The single AppLog line one initialisation writes; tests compare against it to count
     * initialisations.
     */
    private static final String INIT =
            "init appId=YOUR_BYTEDANCE_APP_ID channel=YOUR_BYTEDANCE_CHANNEL name=YOUR_BYTEDANCE_APP_NAME";

    /**
     * Stays null until the activity stores a permission state.
     */
    private String permissionState() {
        return activity.getSharedPreferences("PermissionSharedPreferences", Context.MODE_PRIVATE)
                .getString("PermissionState", null);
    }

    @Test
    public void agreementThenPermissionStoresTheStateAndInitialises() {
        activity.OnAgreementFinish("1");
        // After an accepted agreement ("1"), the request first logs requestPermission, then stores
        // "1" and initialises analytics once.
        activity.RequestPermission("1");
        assertEquals(Collections.singletonList("requestPermission"), logs("htsy").subList(0, 1));
        assertEquals("1", permissionState());
        assertEquals(Collections.singletonList(INIT), logs("AppLog"));
    }

    @Test
    public void refusedAgreementAndLaterRequestsInitialiseDirectly() {
        // After a refused agreement ("0"), each request skips the permission prompt and calls
        // InitAnalysisSDK directly; two requests log two InitAnalysisSDK lines and still store
        // "1".
        activity.OnAgreementFinish("0");
        activity.RequestPermission("1");
        activity.RequestPermission("1");
        assertEquals("1", permissionState());
        assertTrue(!logs("htsy").contains("requestPermission"));
        assertEquals(2, logs("htsy").stream().filter(m -> m.startsWith("InitAnalysisSDK")).count());
    }

    @Test
    public void permissionResultInitialisesGrantedOrDenied() {
        // A denied result still initialises analytics, logging the outcome in each case.
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(logs("htsy").contains("onRequestPermissionsResult denied"));
        assertEquals(Collections.singletonList(INIT), logs("AppLog"));
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(logs("htsy").contains("onRequestPermissionsResult granted"));
    }

    @Test
    public void initReadsPackageInfoAndInitialisesOnce() {
        activity.InitAnalysisSDK();
        // The second call adds nothing to AppLog or BDConvert, which shows the init runs only
        // once.
        activity.InitAnalysisSDK();
        assertEquals(Collections.singletonList(INIT), logs("AppLog"));
        // BDConvert's init receives the app's package name read from package info.
        assertEquals(Collections.singletonList("init com.talmevan.game.sdk"), logs("BDConvert"));
        assertTrue(logs("htsy").contains("InitUmeng: appKey: YOUR_UM_KEY  channel: YOUR_UM_CHANNEL"));
    }

    @Test
    public void juliangEventsReachTheAnalyticsSdkAfterInit() {
        // This levelUp arrives before init and is dropped, so no level 5 reaches AppLog.
        activity.SetJuliangEvent("{\"func\":\"levelUp\",\"level\":\"5\"}");
        activity.InitAnalysisSDK();
        activity.SetJuliangEvent("{\"func\":\"onEventV3\",\"eventId\":\"open\",\"data\":{\"k\":1}}");
        activity.SetJuliangEvent("{\"func\":\"onEventRegister\",\"registerType\":\"phone\"}");
        activity.SetJuliangEvent("{\"func\":\"gameInitInfo\",\"name\":\"u42\"}");
        activity.SetJuliangEvent("{\"func\":\"levelUp\",\"level\":\"7\"}");
        // itemNumber "abc" is not a number and arrives as 1, success "1" becomes true, and
        // currencyNum "6" passes through as 6.
        activity.SetJuliangEvent("{\"func\":\"onEventPurchase\",\"itemType\":\"gem\",\"item\":\"60 gems\",\"itemID\":\"g6\","
                + "\"itemNumber\":\"abc\",\"payType\":\"wx\",\"currencyType\":\"CNY\",\"success\":\"1\",\"currencyNum\":\"6\"}");
        // An unknown func writes nothing to AppLog.
        activity.SetJuliangEvent("{\"func\":\"unknown\"}");
        assertTrue(logs("htsy").contains("巨量SDK还未初始化"));
        assertEquals(Arrays.asList(INIT, "onEventV3 open {\"k\":1}", "onEventRegister phone true",
                "setUserUniqueID u42", "onEventUpdateLevel 7", "onEventPurchase gem 60 gems g6 1 wx CNY true 6"),
                logs("AppLog"));
    }

    @Test
    public void umengEventIsParsedOnlyAfterInit() {
        activity.SetUmengEventEx("{\"eventId\":\"e1\",\"data\":{\"a\":1}}");
        assertTrue(logs("htsy").contains("友盟还未初始化"));
        activity.InitAnalysisSDK();
        // Nested data parses without the parameter-error line, while data missing altogether, as
        // in the next call, produces that line.
        activity.SetUmengEventEx("{\"eventId\":\"e1\",\"data\":{\"a\":{\"b\":[1]}}}");
        assertTrue(!logs("htsy").contains("友盟参数异常"));
        activity.SetUmengEventEx("{\"eventId\":\"e1\"}");
        assertTrue(logs("htsy").contains("友盟参数异常"));
    }

    @Test
    public void qiyaoPayReachesThePaySdkAndItsResultComesBack() {
        // The second argument "wx" replaces the JSON's payChannel "old". The call only posts work,
        // so nothing is logged until idle.
        activity.qiyaoPay("{\"order_no\":\"Q1\",\"pay_data\":\"d\",\"resp_pay_type\":\"app\",\"payChannel\":\"old\"}", "wx");
        assertTrue(logs("PayApi").isEmpty());
        idle();
        // Keys are mapped: pay_data to payData, resp_pay_type to payType, order_no to orderNo.
        assertEquals(Collections.singletonList("toPay ReqParams{payData=d, payType=app, orderNo=Q1, payChannel=wx}"),
                logs("PayApi"));
        assertEquals(Collections.singletonList("UNPAID,-1,not paid"), logs("支付结果回调"));
    }

    @Test
    public void resumeAndPauseReachAnalyticsOnceInitialised() {
        // This pause and resume come before init and reach nothing; the later pair reaches AppLog
        // once each.
        controller.pause().resume();
        activity.InitAnalysisSDK();
        controller.pause().resume();
        assertEquals(Arrays.asList(INIT, "onPause", "onResume"), logs("AppLog"));
    }
}
