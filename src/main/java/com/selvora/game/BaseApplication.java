/*
 * Initialises the mdid identifier library once at application start, before any activity can ask
 * MiitHelper for device IDs.
 */
package com.selvora.game;

import android.app.Application;

import com.bun.miitmdid.core.JLibrary;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //SDK初始化
        JLibrary.InitEntry(this);
    }
}
