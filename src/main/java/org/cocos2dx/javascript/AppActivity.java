package org.cocos2dx.javascript;

import android.os.Bundle;

import com.cocos.game.utils.CocosCallUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it opens the script bridge when created and closes it when destroyed, so a
 * re-created activity is the one the bridge dispatches to.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CocosCallUtils.init(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the bridge is closed while this activity is still alive.
        CocosCallUtils.cleanup();
        super.onDestroy();
    }
}
