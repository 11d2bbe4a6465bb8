/*
 * Exercises CocosCallUtils in both directions. Requests are sent with onScriptMessage as the
 * script would send them, and invoke calls from Java are answered with handleCrossPlatformMessage.
 * Every test reads what reached the script from the bridge's log and unescapes the last entry back
 * into JSON. Handlers, pending calls and the initialized flag are static and outlive a test, so
 * each test first cleans up and then launches a fresh activity.
 */
package com.cocos.game.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ad.manager.AdGameStartEndManager;
import com.cocos.compat.CompatActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CocosCallUtilsTest {
    private static final String SCRIPT_PREFIX = "window.__crossPlatformCallHandler('";

    private CompatActivity activity;
    /**
     * Holds success values and error codes in arrival order, so a test can count how often a
     * callback settled.
     */
    private final List<Object> results = new ArrayList<>();
    private final CocosCallUtils.CallCallback callback = new CocosCallUtils.CallCallback() {
        @Override
        public void onSuccess(Object result) {
            results.add(result);
        }

        @Override
        public void onError(String error, int errorCode) {
            // Only the code is kept, so an error shows up in results as an Integer, such as 1000.
            results.add(errorCode);
        }
    };

    @Before
    public void launchGameWithCleanBridge() {
        // Cleanup must come before the launch, so that state from the previous test does not leak
        // into this one.
        CocosCallUtils.cleanup();
        activity = Robolectric.buildActivity(CompatActivity.class).setup().get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last message that reached the script's bridge handler, with the script escaping undone. */
    private static JSONObject lastMessage() throws JSONException {
        List<String> scripts = logs(Cocos2dxJavascriptJavaBridge.TAG);
        String script = scripts.get(scripts.size() - 1);
        // The assertion message is the script itself, so a failure shows what was sent.
        assertTrue(script, script.startsWith(SCRIPT_PREFIX) && script.endsWith("')"));
        StringBuilder json = new StringBuilder();
        // Starts after the prefix and stops before the last two characters, the closing quote and
        // parenthesis.
        for (int i = SCRIPT_PREFIX.length(); i < script.length() - 2; i++) {
            char c = script.charAt(i);
            // A backslash escapes the next character. n, r and t map back to control characters,
            // and anything else, such as a quote or a backslash, stands for itself.
            if (c == '\\') {
                c = script.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c;
            }
            json.append(c);
        }
        return new JSONObject(json.toString());
    }

    private static JSONObject request(String methodName, JSONArray parameters) throws JSONException {
        // The callId is js_ plus the method name, so the response can be matched to this request.
        // The response is read right after the send, so the reply is expected before
        // onScriptMessage returns.
        CocosCallUtils.onScriptMessage("crossPlatformCall", new JSONObject().put("type", "request")
                .put("callId", "js_" + methodName).put("methodName", methodName)
                .put("parameters", parameters).toString());
        JSONObject response = lastMessage();
        assertEquals("response", response.getString("type"));
        assertEquals("js_" + methodName, response.getString("callId"));
        return response;
    }

    /**
     * fields must start with a comma, because they are appended straight after the callId.
     */
    private static void respond(String callId, String fields) {
        CocosCallUtils.handleCrossPlatformMessage(
                "{\"type\":\"response\",\"callId\":\"" + callId + "\"" + fields + "}");
    }

    @Test
    public void cocosReadyRunsTheReadyCallback() throws Exception {
        boolean[] ran = {false};
        // A one-element array lets the lambda record that it ran.
        CocosCallUtils.setOnCocosReadyCallback(() -> ran[0] = true);

        // The result arrives as a JSON string, so it is compared as text.
        assertEquals("{\"success\":true}", request("onCocosReady", new JSONArray()).getString("result"));
        assertTrue(ran[0]);
    }

    @Test
    public void levelStartAndEndShowTheirAds() throws Exception {
        for (String event : new String[]{"onGameLevelStart", "onGameWin", "onGameLose", "onGameLevelSuccess"}) {
            assertEquals("{\"success\":true}", request(event, new JSONArray()).getString("result"));
        }
        // Four events yield only three entries, one start ad and two end ads, so one of the three
        // ending events shows no ad.
        assertEquals(Arrays.asList("Show game start ad", "Show game end ad", "Show game end ad"),
                logs(AdGameStartEndManager.TAG));
    }

    @Test
    public void nativeOptionsAreStoredAndReadBack() throws Exception {
        JSONObject options = new JSONObject().put("name", "hero").put("level", 3).put("sound", true)
                .put("speed", 1.5).put("skin", new JSONObject().put("id", 7))
                .put("tags", new JSONArray().put(1).put(2));
        assertEquals("{\"success\":true,\"message\":\"Options updated\"}",
                request("setNativeOptions", new JSONArray().put(options.toString())).getString("result"));
        // Setting only level keeps name and the other keys, so options are merged rather than
        // replaced.
        request("setNativeOptions", new JSONArray().put("{\"level\":4}"));

        assertEquals("hero", CocosCallUtils.getCocosOptionsString("name"));
        assertEquals(Integer.valueOf(4), CocosCallUtils.getCocosOptionsInt("level"));
        assertEquals(Boolean.TRUE, CocosCallUtils.getCocosOptionsBoolean("sound"));
        assertEquals(1.5, CocosCallUtils.getCocosOptionsDouble("speed"), 0);
        // A nested object is read back as a Map, and an array as an Object[].
        assertEquals(7, ((Map<?, ?>) CocosCallUtils.getCocosOptions("skin")).get("id"));
        assertArrayEquals(new Object[]{1, 2}, (Object[]) CocosCallUtils.getCocosOptions("tags"));
        // An empty parameter list still gets a response; the failure is reported inside result.
        assertEquals("{\"success\":false,\"message\":\"Empty parameters\"}",
                request("setNativeOptions", new JSONArray()).getString("result"));
    }

    @Test
    public void optionConversions() throws Exception {
        request("setNativeOptions", new JSONArray().put(new JSONObject().put("text", "12").put("fraction", 1.9)
                .put("textFraction", "1.5").put("upper", "TRUE").put("word", "yes").toString()));

        // The text "12" parses to 12.
        assertEquals(Integer.valueOf(12), CocosCallUtils.getCocosOptionsInt("text"));
        // 1.9 truncates to 1.
        assertEquals(Integer.valueOf(1), CocosCallUtils.getCocosOptionsInt("fraction"));
        // The text "1.5" is not read as an integer, so the getter returns null instead of
        // throwing.
        assertNull(CocosCallUtils.getCocosOptionsInt("textFraction"));
        // Case is ignored, so "TRUE" gives true, while "yes" gives false.
        assertEquals(Boolean.TRUE, CocosCallUtils.getCocosOptionsBoolean("upper"));
        assertEquals(Boolean.FALSE, CocosCallUtils.getCocosOptionsBoolean("word"));
    }

    @Test
    public void rewardAndBannerAdsAreLoadedThroughTheAdService() throws Exception {
        // The result echoes the parameter string passed in.
        assertEquals("reward-1", request("loadRewardAd", new JSONArray().put("reward-1")).getString("result"));
        assertEquals("banner-1", request("loadBannerAd", new JSONArray().put("banner-1")).getString("result"));

        // A missing parameter yields error code 1002.
        JSONObject failed = request("loadRewardAd", new JSONArray());
        assertFalse(failed.getBoolean("success"));
        assertEquals(1002, failed.getInt("errorCode"));
    }

    @Test
    public void unknownMethodGetsError1001() throws Exception {
        JSONObject failed = request("noSuchMethod", new JSONArray());
        assertFalse(failed.getBoolean("success"));
        assertEquals(1001, failed.getInt("errorCode"));
    }

    @Test
    public void registeredHandlersAreReachedFromTheScript() throws Exception {
        // params[0] arrives as a Number, so 4 doubles to 8.
        CocosCallUtils.register("double", params -> ((Number) params[0]).intValue() * 2);
        // An async handler answers later through returnCallback rather than by returning.
        CocosCallUtils.registerAsync("later", (params, returnCallback) -> returnCallback.onReturn("done"));
        CocosCallUtils.register("fail", params -> {
            throw new IllegalStateException("boom");
        });

        assertEquals(8, request("double", new JSONArray().put(4)).getInt("result"));
        assertEquals("done", request("later", new JSONArray()).getString("result"));
        // An exception thrown by a handler maps to error code 1006.
        assertEquals(1006, request("fail", new JSONArray()).getInt("errorCode"));
    }

    @Test
    public void invokeSettlesItsCallbackOnce() throws Exception {
        CocosCallUtils.invoke("getScore", new Object[]{"level", 2}, callback);
        JSONObject sent = lastMessage();
        assertEquals("request", sent.getString("type"));
        assertEquals("getScore", sent.getString("methodName"));
        assertEquals("[\"level\",2]", sent.getJSONArray("parameters").toString());
        respond(sent.getString("callId"), ",\"success\":true,\"result\":{\"score\":5}");
        // A second response with the same callId is ignored, because the call has already settled.
        respond(sent.getString("callId"), ",\"success\":true,\"result\":6");

        CocosCallUtils.invoke("getScore", null, callback);
        // A failure that carries no error field reaches onError with code 1000.
        respond(lastMessage().getString("callId"), ",\"success\":false");

        // Expects one result per invoke: the Map from the first call, then 1000.
        assertEquals(2, results.size());
        assertEquals(5, ((Map<?, ?>) results.get(0)).get("score"));
        assertEquals(1000, results.get(1));
    }

    @Test
    public void invokeBeforeInitDispatchesToTheResumedActivity() throws Exception {
        CocosCallUtils.cleanup();
        // Clears the private static field by reflection, so the bridge has no activity to dispatch
        // to.
        Field currentActivity = CocosCallUtils.class.getDeclaredField("currentActivity");
        currentActivity.setAccessible(true);
        currentActivity.set(null, null);

        CocosCallUtils.invoke("getScore", null, null);

        // invoke is expected to initialise the bridge on its own and still send the request.
        assertTrue(CocosCallUtils.isInitialized());
        assertEquals("getScore", lastMessage().getString("methodName"));
    }

    @Test
    public void optionsAreSentToTheScriptOnlyAfterInit() throws Exception {
        CocosCallUtils.setCocosOption("volume", 3);
        JSONObject sent = lastMessage();
        assertEquals("setCocosOptions", sent.getString("methodName"));
        // The options go out as a JSON object string in the first parameter.
        assertEquals("{\"volume\":3}", sent.getJSONArray("parameters").getString(0));

        CocosCallUtils.cleanup();
        CocosCallUtils.setCocosOptions(new JSONObject().put("volume", 4));
        // The one entry is the earlier message, so nothing is sent while the bridge is not
        // initialised.
        assertEquals(1, logs(Cocos2dxJavascriptJavaBridge.TAG).size());
    }

    /** Also the escaping rule: quotes, backslashes and line breaks in what reaches the script. */
    @Test
    public void adCallbackReachesTheNamedScriptFunctionEscaped() {
        // Both the apostrophe in the function name and the quotes, backslash and newline in the
        // payload come out escaped.
        CocosCallUtils.sendAdCallback("onAd'Closed", "{\"msg\":\"it's\\ok\nnext\"}");
        // An empty function name sends nothing, so only one entry is expected.
        CocosCallUtils.sendAdCallback("", "{}");

        assertEquals(Collections.singletonList("window['onAd\\'Closed']('{\\\"msg\\\":\\\"it\\'s\\\\ok\\nnext\\\"}')"),
                logs(Cocos2dxJavascriptJavaBridge.TAG));
    }

    @Test
    public void cleanupClearsHandlersAndPendingCallsUntilNextInit() throws Exception {
        CocosCallUtils.register("extra", params -> "x");
        CocosCallUtils.invoke("getScore", null, callback);
        String callId = lastMessage().getString("callId");

        CocosCallUtils.cleanup();
        assertFalse(CocosCallUtils.isInitialized());
        // Cleanup dropped the pending call, so its late response reaches no callback.
        respond(callId, ",\"success\":true,\"result\":1");
        assertTrue(results.isEmpty());

        CocosCallUtils.init(activity);
        // Handlers registered before cleanup are gone after re-init, while the built-in ping still
        // answers.
        assertEquals(1001, request("extra", new JSONArray()).getInt("errorCode"));
        assertEquals("pong", request("ping", new JSONArray()).getString("result"));
    }
}
