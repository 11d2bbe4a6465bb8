/*
 * Runnable that, when run, shows the stored message as a short Toast in the stored activity; run
 * it on the UI thread.
 */
package com.cocos.game.utils;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    final Activity activity;
    final String message;

    ToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        Toast.makeText(activity, this.message, Toast.LENGTH_SHORT).show();
    }
}
