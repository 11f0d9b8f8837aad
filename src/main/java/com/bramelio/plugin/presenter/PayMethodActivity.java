/*
 * Screen opened with a serialised RequestParams under REQUEST_PARAMS and the raw request under
 * PRE_SIGN_STR; it logs the amount, the channel and that string.
 */
package com.bramelio.plugin.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.route.dto.RequestParams;

/**
 * The pay method screen that PayApi.a() starts with REQUEST_PARAMS and PRE_SIGN_STR.
 */
public class PayMethodActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry REQUEST_PARAMS as a RequestParams, because the log line
        // dereferences it.
        RequestParams params = (RequestParams) getIntent().getSerializableExtra("REQUEST_PARAMS");
        LogUtils.d("PayMethodActivity opened: amount " + params.mhtOrderAmt + ", channel "
                + params.payChannelType + ", " + getIntent().getStringExtra("PRE_SIGN_STR"));
    }
}
