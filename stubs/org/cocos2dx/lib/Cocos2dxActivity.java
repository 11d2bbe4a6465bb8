package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity, which is not part of this project. There is no GL
 * thread here, so a task given to runOnGLThread runs at once on the calling thread.
 */
public class Cocos2dxActivity extends Activity {
    /**
     * Runs at once; Cocos queues it for the GL thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
