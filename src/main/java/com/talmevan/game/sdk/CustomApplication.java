package com.talmevan.game.sdk;

import android.app.Application;

/**
 * The game's Application. SDKActivity seeds its Reyun flag from IsReyunActive.
 */
public class CustomApplication extends Application {
    public static boolean IsReyunActive = false;
}
