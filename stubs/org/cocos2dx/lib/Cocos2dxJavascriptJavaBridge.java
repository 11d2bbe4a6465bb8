package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's script bridge. There is no script engine here: the script it is
 * given is written to the Android log under this class's tag, so what would reach the game's script
 * can be read, and nothing else happens.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * Only logs; Cocos evaluates the script in its engine.
     */
    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
