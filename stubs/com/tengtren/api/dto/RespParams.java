// Stand-in for the pay SDK: the pay result.
package com.tengtren.api.dto;

public class RespParams {
    public String payStatus;
    public String errorCode;
    public String errorMsg;
}
