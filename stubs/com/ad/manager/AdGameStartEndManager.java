package com.ad.manager;

import android.util.Log;

/**
 * Stand-in for the ads shown when a game level starts or ends; there is no ad service here, so each
 * call only logs which ad it would show.
 */
public class AdGameStartEndManager {
    public static final String TAG = "AdGameStartEndManager";

    public static void gameStartShowAd() {
        Log.i(TAG, "Show game start ad");
    }

    public static void gameEndShowAd() {
        Log.i(TAG, "Show game end ad");
    }
}
