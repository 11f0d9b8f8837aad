// Stand-in for the ad-conversion SDK: init logs its call; nothing is reported anywhere.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.IAppLogInstance;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IAppLogInstance appLog) {
        Log.i("BDConvert", "init " + context.getPackageName());
    }
}
