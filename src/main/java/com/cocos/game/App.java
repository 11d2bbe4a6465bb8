package com.cocos.game;

import android.app.Application;

import com.ad.manager.ActivityUtils;

/**
 * The game's Application; the script bridge initialises from it when called before any activity.
 */
public class App extends Application {
    private static App instance;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered here so activities resumed from launch onwards are tracked for
        // getCurrentActivity.
        registerActivityLifecycleCallbacks(new ActivityUtils());
    }
}
