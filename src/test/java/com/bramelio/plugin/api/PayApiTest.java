/*
 * Robolectric tests of PayApi's two-step use: a(activity, request) returns whether the request
 * passed the checks, and a() then starts PayMethodActivity with the parsed request and the
 * original string. Each test uses a fresh activity with the cache marked initialised. Failures are
 * observed through the latest toast and through lines logged under the bramelio tag, where
 * MerchantRouteManager writes each failure's code and message.
 */
package com.bramelio.plugin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.presenter.PayMethodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/** The plug-in's pre-payment check and launch, as its caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class PayApiTest {
    /**
     * Channel 12 is ALI_PAY, which needs no client package installed here, and the amount 600 is
     * not blank.
     */
    private static final String GOOD = "appId=app1&mhtOrderAmt=600&payChannelType=12&version=1.0";

    private Activity activity;
    private final PayApi payApi = new PayApi();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCache.getInstance().setInited(true);
    }

    /**
     * Collects only the messages LogUtils writes, so an assertion on the whole list also rules out
     * extra failure lines.
     */
    private List<String> logs() {
        return ShadowLog.getLogsForTag("bramelio").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Registers a minimal package with the shadow package manager, so getPackageInfo finds it and
     * EnvironmentChecker's install checks return true.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void goodRequestPassesAndLaunchesThePayScreen() {
        assertTrue(payApi.a(activity, GOOD));
        // Launches the screen using the state that the passing check just stored.
        payApi.a();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), intent.getComponent().getClassName());
        RequestParams params = (RequestParams) intent.getSerializableExtra("REQUEST_PARAMS");
        // The four fields arrive parsed, so "mhtOrderAmt=600" becomes "600".
        assertEquals("app1 600 12 1.0",
                params.appId + " " + params.mhtOrderAmt + " " + params.payChannelType + " " + params.version);
        // The pre-sign string is the request text exactly as given.
        assertEquals(GOOD, intent.getStringExtra("PRE_SIGN_STR"));
        // A passing check shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void notInitialisedFails() {
        MessageCache.getInstance().setInited(false);
        assertFalse(payApi.a(activity, GOOD));
        // Exactly one line is logged, so the init check stops the call before parsing or any
        // channel check.
        assertEquals(Collections.singletonList("未进行插件初始化"), logs());
    }

    @Test
    public void unparseableRequestOrBlankAmountFailsWithAToast() {
        // No '=' at all, so the parse returns null and the parse-failure toast is shown.
        assertFalse(payApi.a(activity, "no pairs here"));
        assertEquals("支付信息解析失败", ShadowToast.getTextOfLatestToast());
        // The reset clears the earlier toast, so the next assertion can only pass on a toast shown
        // by the second call.
        ShadowToast.reset();
        // The amount is a single space, which isBlank treats as empty, so the same parse toast
        // appears.
        assertFalse(payApi.a(activity, "appId=app1&mhtOrderAmt= &payChannelType=12"));
        assertEquals("支付信息解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlistedChannelIsReportedAsPE012() {
        // The known codes are 12, 13, 14 and 25, so 99 fails isChannelAdded; PE012's message is
        // both toasted and reported to the merchant.
        assertFalse(payApi.a(activity, "appId=app1&mhtOrderAmt=600&payChannelType=99"));
        assertEquals("未添加该支付渠道子包", ShadowToast.getTextOfLatestToast());
        assertTrue(logs().contains("callMerchantFail PE012 未添加该支付渠道子包"));
    }

    @Test
    public void wechatChannelNeedsTheWechatClient() {
        String request = "appId=app1&mhtOrderAmt=600&payChannelType=13";
        // Channel 13 needs com.tencent.mm and fails with PE007 without it. The same request passes
        // after the install, so a failed client check is not cached.
        assertFalse(payApi.a(activity, request));
        assertTrue(logs().contains("callMerchantFail PE007 支付客户端未安装"));
        install("com.tencent.mm");
        assertTrue(payApi.a(activity, request));
    }

    @Test
    public void qqChannelNeedsTheQqClient() {
        String request = "appId=app1&mhtOrderAmt=600&payChannelType=25";
        assertFalse(payApi.a(activity, request));
        // The QQ toast carries its own text, while the merchant report uses PE007's shared
        // message.
        assertEquals("QQ客户端未安装", ShadowToast.getTextOfLatestToast());
        assertTrue(logs().contains("callMerchantFail PE007 支付客户端未安装"));
        install("com.tencent.mobileqq");
        assertTrue(payApi.a(activity, request));
    }

    @Test
    public void passedChecksStayCached() throws Exception {
        MessageCache cache = MessageCache.getInstance();
        // The three flags are cleared first, so the all-true assertion below can only come from
        // this call.
        cache.setMainThreadFlag(false);
        cache.setAddAllPermissionFlag(false);
        cache.setSoLibraryLoaded(false);
        assertTrue(payApi.a(activity, GOOD));
        assertTrue(cache.isMainThread() && cache.isAddAllPermission() && cache.isSoLibraryLoaded());
        // The main-thread check has passed once, so a call from another thread is not refused.
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> payApi.a(activity, GOOD)).get());
    }
}
