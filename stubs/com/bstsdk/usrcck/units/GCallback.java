// Stand-in for the channel SDK (sign-in and billing): the callback the game hands to init.
package com.bstsdk.usrcck.units;

public interface GCallback {
    void sdk_init_success();

    void sdk_init_fail();

    void sdk_login_success(String user_id);

    void sdk_login_fail(int code, String msg);

    void sdk_logout();

    void sdk_recharge_success(String msg);

    void sdk_recharge_fail(int code, String msg);

    void exit_app();

    void relogin();

    void show_float_view(String msg);

    void hide_sdk_loginwindow();

    void show_sdk_webview_width(int width);

    void show_sdk_webview();

    void close_sdk_rechargewindow();

    void js_create_order_success_callback(String msg);
}
