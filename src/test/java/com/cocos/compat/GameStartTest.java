/*
 * Launches an activity under Robolectric and checks that a ping request, sent through
 * CocosCallUtils.onScriptMessage as the script would send it, comes back as a pong response. The
 * bridge logs each script it evaluates under its tag, so the last log entry shows what reached the
 * script.
 */
package com.cocos.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.App;
import com.cocos.game.utils.CocosCallUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void launchedGameAnswersThePing() {
        // setup() runs create, start and resume, so the bridge can answer without an explicit
        // init.
        CompatActivity activity = Robolectric.buildActivity(CompatActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof App);

        CocosCallUtils.onScriptMessage("crossPlatformCall",
                "{\"type\":\"request\",\"callId\":\"c1\",\"methodName\":\"ping\",\"parameters\":[]}");

        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
        // The response JSON has every quote escaped by a backslash, because it sits inside a
        // single-quoted script argument. Its callId c1 comes from the request.
        assertEquals("window.__crossPlatformCallHandler('{\\\"callId\\\":\\\"c1\\\",\\\"type\\\":\\\"response\\\","
                + "\\\"success\\\":true,\\\"result\\\":\\\"pong\\\"}')", scripts.get(scripts.size() - 1).msg);
    }
}
