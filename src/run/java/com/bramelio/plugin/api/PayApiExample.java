/*
 * Robolectric harness run by hand. It marks the plug-in initialised, runs PayApi's check on the
 * string from the request system property, and prints the result and any toast. On success it
 * calls the launch method and prints the started activity's class and both extras. The launch must
 * come after a passing check, because the printout reads the intent that this launch started.
 */
package com.bramelio.plugin.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.dto.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The plug-in's caller: checks the request given by -Drequest and, when the check passes,
 * launches the pay screen, printing what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class PayApiExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this flag the check fails at once with the not-initialised log line, as
        // PayApiTest shows.
        MessageCache.getInstance().setInited(true);
        PayApi payApi = new PayApi();
        boolean passed = payApi.a(activity, System.getProperty("request"));
        System.out.println("check: " + passed);
        // A toast appears only on some failures, such as a parse error or an unlisted channel.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (passed) {
            payApi.a();
            // This reads the intent recorded when the screen was started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            RequestParams params = (RequestParams) intent.getSerializableExtra("REQUEST_PARAMS");
            System.out.println("started: " + intent.getComponent().getClassName());
            System.out.println("REQUEST_PARAMS: appId=" + params.appId + " mhtOrderAmt=" + params.mhtOrderAmt
                    + " payChannelType=" + params.payChannelType + " version=" + params.version);
            System.out.println("PRE_SIGN_STR: " + intent.getStringExtra("PRE_SIGN_STR"));
        }
    }
}
