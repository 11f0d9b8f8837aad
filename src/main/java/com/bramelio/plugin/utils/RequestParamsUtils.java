/*
 * Turns an ampersand-separated request string into RequestParams, filling only the four known
 * keys.
 */
package com.bramelio.plugin.utils;

import com.bramelio.plugin.manager.route.dto.RequestParams;

/**
 * Request string parsing.
 */
public class RequestParamsUtils {
    /**
     * Parses "key=value&key=value" into RequestParams. Unknown keys are skipped. Returns null when
     * the text holds no key=value pair.
     */
    public static RequestParams parse(String request) {
        if (request == null) {
            return null;
        }
        RequestParams params = new RequestParams();
        boolean anyPair = false;
        for (String pair : request.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pieces with no '=' or an empty key, such as "abc" or "=x".
            if (eq <= 0) {
                continue;
            }
            // Any well-formed pair counts, even one with an unknown key, so "foo=1" yields a
            // non-null RequestParams whose fields are all null.
            anyPair = true;
            // The split is at the first '=', so "version=a=b" stores "a=b". An empty value stays
            // "", and a repeated key keeps its last value.
            String value = pair.substring(eq + 1);
            switch (pair.substring(0, eq)) {
                case "appId":
                    params.appId = value;
                    break;
                case "mhtOrderAmt":
                    params.mhtOrderAmt = value;
                    break;
                case "payChannelType":
                    params.payChannelType = value;
                    break;
                case "version":
                    params.version = value;
                    break;
            }
        }
        return anyPair ? params : null;
    }
}
