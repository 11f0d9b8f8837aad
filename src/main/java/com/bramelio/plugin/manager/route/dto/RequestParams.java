package com.bramelio.plugin.manager.route.dto;

import java.io.Serializable;

/**
 * A pay request, as parsed from the merchant's request string.
 */
public class RequestParams implements Serializable {
    public String appId;
    public String mhtOrderAmt;
    public String payChannelType;
    public String version;
}
