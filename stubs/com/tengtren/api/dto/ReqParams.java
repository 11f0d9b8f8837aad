// Stand-in for the pay SDK: the pay request.
package com.tengtren.api.dto;

public class ReqParams {
    public String payData;
    public String payType;
    public String orderNo;
    public String payChannel;

    @Override
    public String toString() {
        return "ReqParams{payData=" + payData + ", payType=" + payType + ", orderNo=" + orderNo
                + ", payChannel=" + payChannel + "}";
    }
}
