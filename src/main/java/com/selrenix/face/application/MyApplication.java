/*
 * Application entry point that runs the multidex base setup and then hands itself to the shared
 * AppInitializer.
 */
package com.selrenix.face.application;

import androidx.multidex.MultiDexApplication;

import startup.AppInitializer;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance().attach(this);
    }
}
