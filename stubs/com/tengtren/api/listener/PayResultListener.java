// Stand-in for the pay SDK: the listener of pay results.
package com.tengtren.api.listener;

import com.tengtren.api.dto.RespParams;

public interface PayResultListener {
    void onPayResult(RespParams result);
}
