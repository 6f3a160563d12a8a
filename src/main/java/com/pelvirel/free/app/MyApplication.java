package com.pelvirel.free.app;

import android.app.Application;

import com.pelvirel.free.http.HttpManger;

import org.xutils.x;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Creates HttpManger on the main thread, so its handler posts callbacks there.
        HttpManger.getInstance().init();
    }
}
