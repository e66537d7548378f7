package com.myyearbook.m;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest; singletons reach the context through it.
 */
public class MoiveApplication extends Application {

    private static MoiveApplication instance;

    public static MoiveApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the only assignment, so getInstance returns null until the framework calls
        // onCreate.
        instance = this;
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
