/*
 * Packs the app id, channel type and platform into a flat JSON string with the keys appId,
 * payChannelType and platform.
 */
package com.bramelio.plugin.manager.pack;

import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.pack.dto.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class IPPackDataManager {
    /** JSON text of the app id, the channel and the sdk info's platform. */
    public static String packToSdkInfoJson(String appId, String channel, SdkInfo sdkInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("appId", appId);
            json.put("payChannelType", channel);
            // String.valueOf gives the enum name, e.g. "ANDROID"; an unset platform packs as the
            // text "null".
            json.put("platform", String.valueOf(sdkInfo.platform));
            return json.toString();
        } catch (JSONException e) {
            LogUtils.w("sdk info not packed: " + e);
            return null;
        }
    }
}
