/*
 * Fluent builder in which each setter returns the builder so the calls chain. build passes the
 * collected context, text and duration to Toast.makeText and returns the toast without showing it.
 */
package com.bramelio.plugin.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast builder: new ToastBuilder(context).text(text).duration(duration).build() gives the Toast.
 */
public class ToastBuilder {
    private final Context context;
    private String text;
    /**
     * Defaults to 0, which equals Toast.LENGTH_SHORT.
     */
    private int duration;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public ToastBuilder text(String text) {
        this.text = text;
        return this;
    }

    public ToastBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    public Toast build() {
        return Toast.makeText(context, text, duration);
    }
}
