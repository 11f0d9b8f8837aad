// Stand-in for the pay SDK: toPay logs the request and answers unpaid to the listener.
package com.tengtren.api;

import android.util.Log;

import com.tengtren.api.dto.ReqParams;
import com.tengtren.api.dto.RespParams;
import com.tengtren.api.listener.PayResultListener;

public class PayApi {
    private static final PayApi INSTANCE = new PayApi();
    private PayResultListener listener;

    public static PayApi getInstance() {
        return INSTANCE;
    }

    public void setPayResultListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void toPay(ReqParams params) {
        Log.i("PayApi", "toPay " + params);
        RespParams resp = new RespParams();
        resp.payStatus = "UNPAID";
        resp.errorCode = "-1";
        resp.errorMsg = "not paid";
        listener.onPayResult(resp);
    }
}
