package com.bramelio.plugin.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast builder: new f(context).e(text).b(duration).K() gives the Toast.
 */
public class f {
    private final Context context;
    private String text;
    private int duration;

    public f(Context context) {
        this.context = context;
    }

    public f e(String text) {
        this.text = text;
        return this;
    }

    public f b(int duration) {
        this.duration = duration;
        return this;
    }

    public Toast K() {
        return Toast.makeText(context, text, duration);
    }
}
