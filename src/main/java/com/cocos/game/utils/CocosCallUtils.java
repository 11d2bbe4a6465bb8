/*
 * Routes calls in both directions between Android code and the Cocos JavaScript runtime over one
 * event channel, using JSON messages tagged request or response and matched by a callId. invoke
 * stores the caller's CallCallback under a new callId and evaluates a script handler on the GL
 * thread; the script's reply comes back through onScriptMessage and is delivered to that callback.
 * Requests from the script are looked up in a shared registry of synchronous and asynchronous
 * handlers, and each result or error is sent back under the request's callId. Options pushed by
 * the script are kept in a separate map that the getCocosOptions family reads.
 */
package com.cocos.game.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ad.manager.ActivityUtils;
import com.ad.manager.AdGameStartEndManager;
import com.ad.sdk.ad.IHuaweiAdSDK;
import com.cocos.game.App;
import com.cocos.game.ad.HuaweiAdSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cocos Creator 跨平台调用工具类
 * 实现 Android 原生与 Cocos Creator JS 环境的双向通信机制
 */
public class CocosCallUtils {
    
    private static final String TAG = "CocosCallUtils";
    /**
     * Used to build the script handler name window.__crossPlatformCallHandler and to accept
     * messages in onScriptMessage, so both sides must agree on this string.
     */
    private static final String BRIDGE_EVENT = "crossPlatformCall";
    

    /**
     * Holds CallableMethod and AsyncCallableMethod handlers in one namespace, so registering an
     * existing name with either kind replaces the earlier handler; handleIncomingRequest picks the
     * execution path by instanceof.
     */
    private static final Map<String, Object> methodRegistry = new ConcurrentHashMap<>();
    /**
     * Callbacks for native-to-script calls still awaiting a reply, keyed by callId; invoke adds an
     * entry, and it is removed when its response arrives or when dispatch throws.
     */
    private static final Map<String, CallCallback> activeCallbacks = new ConcurrentHashMap<>();
    /**
     * Filled key by key by setNativeOptions; cleanup does not clear it, so values outlive a
     * re-initialization.
     */
    private static final Map<String, Object> cocosOptionsStorage = new ConcurrentHashMap<>();
    
    /**
     * Set only when init receives an Activity; while null, every dispatch falls back to
     * ActivityUtils.getCurrentActivity().
     */
    private static Activity currentActivity;
    /**
     * Incremented only inside the class-locked generateCallId, so concurrent invokes get distinct
     * suffixes.
     */
    private static int callIdCounter = 0;
    /**
     * Becomes true only after the default handlers are registered; cleanup resets it so the next
     * init registers them again.
     */
    private static boolean initialized = false;
    

    /**
     * The returned value is sent straight back as the success result; a thrown exception becomes
     * an error response with code 1006.
     */
    public interface CallableMethod {
        Object execute(Object[] params) throws Exception;
    }
    
    /**
     * Nothing is sent until the given ReturnCallback is called; an exception thrown before execute
     * returns becomes a 1006 error response.
     */
    public interface AsyncCallableMethod {
        void execute(Object[] params, ReturnCallback returnCallback) throws Exception;
    }
    

    /**
     * Supplied by handleIncomingRequest; each call sends one response to the script under the
     * request's callId.
     */
    public interface ReturnCallback {
        void onReturn(Object result);
        void onError(String error, int errorCode);
    }
    
    /**
     * Error codes 1002, 1003 and 1005 come from invoke itself; other codes come from the script's
     * reply, defaulting to 1000.
     */
    public interface CallCallback {
        void onSuccess(Object result);
        void onError(String error, int errorCode);
    }
    
    /**
     * Read each time the script calls onCocosReady and run inline in that handler, so setting it
     * later still affects later calls.
     */
    private static Runnable onCocosReadyCallback = null;
    
    /**
     * The class lock plus the flag make repeated or concurrent calls return early. A non-Activity
     * context, such as the application context from invoke's lazy path, leaves currentActivity
     * null. If registration throws, the flag stays false and invoke reports 1005.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            Log.d(TAG, "CocosCallUtils already initialized");
            return;
        }
        
        try {
            if (context instanceof Activity) {
                currentActivity = (Activity) context;
            }
            
            registerDefaultMethods();
            
            Log.i(TAG, "CocosCallUtils bridge initialized");
            initialized = true;
            
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize CocosCallUtils: " + e.getMessage(), e);
        }
    }


    public static void setOnCocosReadyCallback(Runnable callback) {
        onCocosReadyCallback = callback;
        Log.d(TAG, "onCocosReady callback registered");
    }
    
    /**
     * Synchronous handlers here return JSON text, which convertObjectToJSON passes through as a
     * string, so the script receives e.g. the string {"success":true}, not an object.
     */
    private static void registerDefaultMethods() {
        // Failures of onCocosReadyCallback are logged and swallowed, so the script still receives
        // success.
        register("onCocosReady", (params) -> {
            Log.d(TAG, "Cocos JS environment is ready");
            
            // 执行 onCocosReady 回调
            if (onCocosReadyCallback != null) {
                try {
                    onCocosReadyCallback.run();
                    Log.d(TAG, "onCocosReady callback executed");
                } catch (Exception e) {
                    Log.e(TAG, "Error executing onCocosReady callback", e);
                }
            }
            
            return "{\"success\":true}";
        });
        
        register("ping", (params) -> {
            Log.d(TAG, "Ping method called, responding with pong");
            return "pong";
        });
        
        register("onGameLevelSuccess", (params) -> {
            Log.d(TAG, "onGameLevelSuccess call");
            showDebugToast("🎮 游戏回调: onGameLevelSuccess");
            return "{\"success\":true}";
        });
        
        register("onGameWin", (params) -> {
            Log.d(TAG, "onGameWin call");
            showDebugToast("🎮 游戏回调: onGameWin");
            // Runs before the response is built, so an exception from it reaches
            // handleIncomingRequest and becomes a 1006 error instead of success.
            AdGameStartEndManager.gameEndShowAd();
            Log.d(TAG, "onGameWin call completed");
            return "{\"success\":true}";
        });
        
        register("onGameLose", (params) -> {
            Log.d(TAG, "onGameLose call");
            showDebugToast("🎮 游戏回调: onGameLose");
            AdGameStartEndManager.gameEndShowAd();
            return "{\"success\":true}";
        });
        
        register("onGameLevelStart", (params) -> {
            Log.d(TAG, "onGameLevelStart call");
            showDebugToast("🎮 游戏回调: onGameLevelStart");
            // As with win and lose, an exception from the ad call turns this reply into a 1006
            // error.
            AdGameStartEndManager.gameStartShowAd();
            return "{\"success\":true}";
        });
        

        // 注册 setNativeOptions 方法 - 设置 Native 端的配置项
        register("setNativeOptions", (params) -> {
            // Expects the first parameter to be JSON object text, e.g.
            // {"volume":0.5,"tips":{"on":true}}; each top-level key overwrites its stored value,
            // nested objects become HashMaps and arrays Object[], and keys absent from the text
            // keep their old values. Every exception, including bad JSON, is answered here with
            // success:false, so none reach the 1006 path.
            try {
                if (params.length > 0 && params[0] != null) {
                    String optionsJson = params[0].toString();
                    Log.d(TAG, "setNativeOptions called with: " + optionsJson);
                    
                    // 解析 JSON 并更新 cocosOptionsStorage
                    JSONObject optionsObj = new JSONObject(optionsJson);
                    // names() is null for an empty object, so {} changes nothing yet still reports
                    // success.
                    JSONArray keys = optionsObj.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); i++) {
                            String key = keys.getString(i);
                            Object value = parseJSONValue(optionsObj.get(key));
                            // ConcurrentHashMap rejects null values, so a key set to JSON null
                            // (parsed to null) throws here; keys stored earlier in the loop remain
                            // and the reply is success:false.
                            cocosOptionsStorage.put(key, value);
                            Log.d(TAG, "setNativeOptions: " + key + " = " + value);
                        }
                    }
                    
                    return "{\"success\":true,\"message\":\"Options updated\"}";
                } else {
                    Log.w(TAG, "setNativeOptions called with empty parameters");
                    return "{\"success\":false,\"message\":\"Empty parameters\"}";
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in setNativeOptions", e);
                return "{\"success\":false,\"message\":\"" + e.getMessage() + "\"}";
            }
        });
        
        // Replies only when the ad SDK calls back, so the script's request stays open until the
        // load succeeds or fails. The raw first parameter is placed as a string inside
        // {"event":"loadRewardAds","params":"..."}, not parsed. No parameters reply 1002;
        // exceptions while building or starting the load, including a null first parameter, reply
        // 1006.
        registerAsync("loadRewardAd", (params, returnCallback) -> {
            try {
                if (params.length > 0) {
                    String paramsJson = params[0].toString();
                    Log.d(TAG, "loadRewardAd params: " + paramsJson);
                    
                    // 构造 event JSON
                    JSONObject eventObj = new JSONObject();
                    eventObj.put("event", "loadRewardAds");
                    eventObj.put("params", paramsJson);
                    
                    // 创建包装回调，将结果发送回 Cocos
                    IHuaweiAdSDK.AdLoadCallback adCallback = new IHuaweiAdSDK.AdLoadCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The SDK result is passed on unchanged and later serialized by
                            // convertObjectToJSON in sendResponse.
                            returnCallback.onReturn(result);
                        }
                        
                        @Override
                        public void onError(String error, int errorCode) {
                            returnCallback.onError(error, errorCode);
                        }
                    };
                    
                    HuaweiAdSDK.getInstance().loadAdFromCocosCall(eventObj.toString(), adCallback);
                } else {
                    returnCallback.onError("Invalid parameters", 1002);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in loadRewardAd", e);
                returnCallback.onError(e.getMessage(), 1006);
            }
        });
        
        // Same flow as loadRewardAd; only the event name loadBannerAds and the log text differ.
        registerAsync("loadBannerAd", (params, returnCallback) -> {
            try {
                if (params.length > 0) {
                    String paramsJson = params[0].toString();
                    Log.d(TAG, "loadBannerAd params: " + paramsJson);
                    
                    // 构造 event JSON
                    JSONObject eventObj = new JSONObject();
                    eventObj.put("event", "loadBannerAds");
                    eventObj.put("params", paramsJson);
                    
                    // 创建包装回调，将结果发送回 Cocos
                    IHuaweiAdSDK.AdLoadCallback adCallback = new IHuaweiAdSDK.AdLoadCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            returnCallback.onReturn(result);
                        }
                        
                        @Override
                        public void onError(String error, int errorCode) {
                            returnCallback.onError(error, errorCode);
                        }
                    };
                    
                    HuaweiAdSDK.getInstance().loadAdFromCocosCall(eventObj.toString(), adCallback);
                } else {
                    returnCallback.onError("Invalid parameters", 1002);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in loadBannerAd", e);
                returnCallback.onError(e.getMessage(), 1006);
            }
        });
    }
    
    /**
     * Null, blank or whitespace-only names and null handlers are logged and ignored, not thrown,
     * so a failed registration shows only in the log.
     */
    public static void register(String methodName, CallableMethod handler) {
        if (methodName == null || methodName.trim().isEmpty()) {
            Log.e(TAG, "Method name cannot be null or empty");
            return;
        }
        
        if (handler == null) {
            Log.e(TAG, "Handler cannot be null for method: " + methodName);
            return;
        }
        
        methodRegistry.put(methodName, handler);
        Log.d(TAG, "Registered synchronous method: " + methodName);
    }
    
    /**
     * The stored object's type is what makes handleIncomingRequest wait for a ReturnCallback
     * instead of replying immediately.
     */
    public static void registerAsync(String methodName, AsyncCallableMethod handler) {
        if (methodName == null || methodName.trim().isEmpty()) {
            Log.e(TAG, "Method name cannot be null or empty");
            return;
        }
        
        if (handler == null) {
            Log.e(TAG, "Handler cannot be null for method: " + methodName);
            return;
        }
        
        methodRegistry.put(methodName, handler);
        Log.d(TAG, "Registered asynchronous method: " + methodName);
    }
    
    /**
     * The request is queued to the GL thread and this method returns before the script runs. A
     * given callback is stored before sending so a quick reply can find it, and later receives
     * either the script's reply or a local error.
     */
    public static void invoke(String methodName, Object[] parameters, CallCallback callback) {
        if (!initialized) {
            Log.w(TAG, "CocosCallUtils not initialized, attempting to initialize...");
            // The lazy path uses the application context, so currentActivity stays null and
            // dispatch relies on ActivityUtils.
            init(getCurrentContext());
            if (!initialized) {
                Log.e(TAG, "Failed to initialize CocosCallUtils");
                if (callback != null) {
                    callback.onError("Bridge initialization failed", 1005);
                }
                return;
            }
        }
        
        if (methodName == null || methodName.trim().isEmpty()) {
            Log.e(TAG, "Method name is required");
            if (callback != null) {
                callback.onError("Method name is required", 1002);
            }
            return;
        }

        
        // Example: the third call produces call_<current millis>_3; the counter keeps ids distinct
        // when calls share a millisecond.
        String callId = generateCallId();
        boolean hasCallback = (callback != null);
        
        if (hasCallback) {
            // Without a callback nothing is stored and the message carries hasCallback=false.
            activeCallbacks.put(callId, callback);
        }
        
        try {
            JSONObject message = new JSONObject();
            message.put("callId", callId);
            message.put("type", "request");
            message.put("methodName", methodName);
            // Maps become JSON objects, while arrays and other objects are sent as their
            // toString() text.
            message.put("parameters", convertParametersToJSON(parameters));
            message.put("hasCallback", hasCallback);
            
            Log.d(TAG, "Sending request: " + methodName + " with callId: " + callId);
            // When no Cocos2dxActivity is available, dispatch logs and returns without throwing,
            // so the stored callback is neither called nor removed here.
            dispatchEventToScript(BRIDGE_EVENT, message.toString());
            
        } catch (JSONException e) {
            Log.e(TAG, "JSON serialization error for method: " + methodName, e);
            // Removes the entry so a call that failed locally leaves no pending callback; the
            // caller is told through onError instead.
            activeCallbacks.remove(callId);
            if (callback != null) {
                callback.onError("Serialization error: " + e.getMessage(), 1003);
            }
        } catch (Exception e) {
            Log.e(TAG, "Bridge communication failed for method: " + methodName, e);
            activeCallbacks.remove(callId);
            if (callback != null) {
                callback.onError("Bridge communication failed: " + e.getMessage(), 1005);
            }
        }
    }
    
    /**
     * Any event name other than crossPlatformCall is logged and dropped.
     */
    public static void onScriptMessage(String eventName, String jsonData) {
        Log.d(TAG, "onScriptMessage called with event: " + eventName + ", data length: " + (jsonData != null ? jsonData.length() : 0));
        if (BRIDGE_EVENT.equals(eventName)) {
            handleCrossPlatformMessage(jsonData);
        } else {
            Log.w(TAG, "Unknown event name: " + eventName);
        }
    }
    
    /**
     * A missing type reads as an empty string and falls into the unknown branch. Malformed JSON is
     * only logged, and no response is sent because no callId can be read.
     */
    public static void handleCrossPlatformMessage(String jsonData) {
        try {
            JSONObject message = new JSONObject(jsonData);
            String type = message.optString("type");
            
            if ("request".equals(type)) {
                handleIncomingRequest(message);
            } else if ("response".equals(type)) {
                handleIncomingResponse(message);
            } else {
                Log.w(TAG, "Unknown message type: " + type);
            }
            
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing cross-platform message", e);
        } catch (Exception e) {
            Log.e(TAG, "Error handling cross-platform message", e);
        }
    }
    
    /**
     * An absent callId or methodName reads as an empty string, so a request without a name is
     * answered with 1001.
     */
    private static void handleIncomingRequest(JSONObject message) {
        String callId = message.optString("callId");
        String methodName = message.optString("methodName");
        
        Log.d(TAG, "Handling incoming request: " + methodName + " with callId: " + callId);
        

        Object handler = methodRegistry.get(methodName);
        if (handler == null) {
            Log.e(TAG, "Method not found: " + methodName);
            sendResponse(callId, false, null, "Method not found: " + methodName, 1001);
            return;
        }
        
        try {
            JSONArray parametersArray = message.optJSONArray("parameters");
            // A missing parameters array yields an empty Object[], so handlers can test
            // params.length without a null check.
            Object[] parameters = convertJSONToParameters(parametersArray);
            
            if (handler instanceof AsyncCallableMethod) {
                AsyncCallableMethod asyncHandler = (AsyncCallableMethod) handler;
                // The anonymous callback captures callId and methodName, so the reply matches this
                // request whenever and on whichever thread the handler finishes.
                asyncHandler.execute(parameters, new ReturnCallback() {
                    @Override
                    public void onReturn(Object result) {
                        Log.d(TAG, "Async method returned: " + methodName);
                        sendResponse(callId, true, result, null, 0);
                    }
                    
                    @Override
                    public void onError(String error, int errorCode) {
                        Log.e(TAG, "Async method error: " + methodName + " - " + error);
                        sendResponse(callId, false, null, error, errorCode);
                    }
                });
                Log.d(TAG, "Async method started: " + methodName);
            } else if (handler instanceof CallableMethod) {
                CallableMethod syncHandler = (CallableMethod) handler;
                // Runs on the calling thread; the returned value is sent as success even when
                // null, which becomes JSON null.
                Object result = syncHandler.execute(parameters);
                sendResponse(callId, true, result, null, 0);
                Log.d(TAG, "Sync method completed: " + methodName);
            } else {
                Log.e(TAG, "Invalid handler type for method: " + methodName);
                sendResponse(callId, false, null, "Invalid handler type", 1007);
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Method execution error for " + methodName, e);
            // Catches exceptions from parameter conversion, synchronous handlers and the
            // synchronous part of async handlers.
            sendResponse(callId, false, null, "Execution error: " + e.getMessage(), 1006);
        }
    }
    
    /**
     * remove() both looks up and clears the entry, so each callId's callback fires at most once
     * and late or repeated replies are logged and ignored.
     */
    private static void handleIncomingResponse(JSONObject message) {
        String callId = message.optString("callId");
        Log.d(TAG, "Handling incoming response for callId: " + callId);
        
        CallCallback callback = activeCallbacks.remove(callId);
        if (callback == null) {
            Log.w(TAG, "No callback found for callId: " + callId);
            return;
        }
        
        // A reply without success counts as failure; missing error and errorCode default to
        // Unknown error and 1000.
        boolean success = message.optBoolean("success", false);
        
        if (success) {
            // The result is turned back into plain Java types: objects to Map, arrays to Object[],
            // JSON null to null.
            Object result = parseJSONValue(message.opt("result"));
            callback.onSuccess(result);
        } else {
            String error = message.optString("error", "Unknown error");
            int errorCode = message.optInt("errorCode", 1000);
            callback.onError(error, errorCode);
        }
    }
    
    /**
     * Sends {callId, type, success, result} or {callId, type, success, error, errorCode} over the
     * same event as requests. Returns silently before init or after cleanup, so a late async
     * result is then dropped.
     */
    private static void sendResponse(String callId, boolean success, Object result, String error, int errorCode) {
        if (!initialized) {
            Log.w(TAG, "Cannot send response - bridge not initialized");
            return;
        }
        
        try {
            JSONObject response = new JSONObject();
            response.put("callId", callId);
            response.put("type", "response");
            response.put("success", success);
            
            if (success) {
                response.put("result", convertObjectToJSON(result));
            } else {
                response.put("error", error);
                response.put("errorCode", errorCode);
            }
            
            dispatchEventToScript(BRIDGE_EVENT, response.toString());
            Log.d(TAG, "Response sent for callId: " + callId);
            
        } catch (JSONException e) {
            Log.e(TAG, "Failed to send response for callId: " + callId, e);
        } catch (Exception e) {
            Log.e(TAG, "Bridge error sending response for callId: " + callId, e);
        }
    }
    
    /**
     * Null parameters give an empty array, so the message always has a parameters list.
     */
    private static JSONArray convertParametersToJSON(Object[] parameters) throws JSONException {
        JSONArray array = new JSONArray();
        if (parameters != null) {
            for (Object param : parameters) {
                array.put(convertObjectToJSON(param));
            }
        }
        return array;
    }
    
    private static Object[] convertJSONToParameters(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new Object[0];
        }
        
        Object[] parameters = new Object[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            parameters[i] = parseJSONValue(jsonArray.opt(i));
        }
        return parameters;
    }
    
    /**
     * Null becomes JSONObject.NULL, strings, numbers and booleans pass unchanged, Maps become
     * JSONObjects recursively with keys via String.valueOf, and anything else, including arrays,
     * Lists and JSONObjects, becomes its toString() text. Example: a Map {1=true, a=null} becomes
     * {"1":true,"a":null}.
     */
    private static Object convertObjectToJSON(Object obj) {
        if (obj == null) {
            return JSONObject.NULL;
        }
        
        if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
            return obj;
        }
        
        if (obj instanceof Map) {
            try {
                JSONObject jsonObj = new JSONObject();
                Map<?, ?> map = (Map<?, ?>) obj;
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    jsonObj.put(String.valueOf(entry.getKey()), convertObjectToJSON(entry.getValue()));
                }
                return jsonObj;
            } catch (JSONException e) {
                Log.w(TAG, "Failed to convert Map to JSON, returning string representation");
                return obj.toString();
            }
        }
        
        return obj.toString();
    }
    
    /**
     * Inverse for parsed input: JSONObject to HashMap, JSONArray to Object[], JSON null to Java
     * null, other values as parsed. Example: [1,{"a":null}] becomes Object[]{1, {a=null}}.
     */
    private static Object parseJSONValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        
        if (value instanceof JSONObject) {
            JSONObject jsonObj = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            JSONArray keys = jsonObj.names();
            if (keys != null) {
                for (int i = 0; i < keys.length(); i++) {
                    try {
                        String key = keys.getString(i);
                        Object val = jsonObj.get(key);
                        map.put(key, parseJSONValue(val));
                    } catch (JSONException e) {
                        Log.w(TAG, "Error parsing JSON object key", e);
                    }
                }
            }
            return map;
        }
        
        if (value instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) value;
            Object[] array = new Object[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                array[i] = parseJSONValue(jsonArray.opt(i));
            }
            return array;
        }
        
        return value;
    }
    
    /**
     * Synchronized on the class, the same lock as init, so increments never race.
     */
    private static synchronized String generateCallId() {
        callIdCounter++;
        return "call_" + System.currentTimeMillis() + "_" + callIdCounter;
    }
    
    /**
     * Evaluates window.__<eventName>Handler('<json>') on the GL thread. Example: crossPlatformCall
     * with {"a":1} gives window.__crossPlatformCallHandler('{\"a\":1}'). When no Cocos2dxActivity
     * is found it logs and returns without throwing.
     */
    private static void dispatchEventToScript(String eventName, String jsonData) {
        Activity activity = currentActivity;
        if (activity == null) {

            try {
                activity = ActivityUtils.getCurrentActivity();
            } catch (Exception e) {
                Log.w(TAG, "Failed to get activity from ActivityUtils: " + e.getMessage());
            }
        }
        
        if (activity == null) {
            Log.e(TAG, "Activity is null, cannot dispatch event");
            return;
        }
        
        if (!(activity instanceof Cocos2dxActivity)) {
            Log.e(TAG, "Activity is not Cocos2dxActivity");
            return;
        }
        
        final Cocos2dxActivity cocosActivity = (Cocos2dxActivity) activity;
        // The JSON is escaped because it sits inside a single-quoted JavaScript literal; the
        // script handler receives it as a string.
        final String jsCode = String.format(
            "window.__%sHandler('%s')",
            eventName,
            escapeJavaScriptString(jsonData)
        );
        
        Log.d(TAG, "Dispatching event: " + eventName);
        // evalString runs later on the GL thread, so its failures are logged there and never reach
        // invoke's catch blocks.
        cocosActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                    Log.d(TAG, "Event dispatched successfully: " + eventName);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to dispatch event: " + eventName, e);
                }
            }
        });
    }
    
    /**
     * Calls a global script function by name with one string argument, e.g. name onAdLoaded and
     * data {} evaluate window['onAdLoaded']('{}'). No callId or reply is involved. Needs init, a
     * Cocos2dxActivity and a non-empty name, otherwise it logs and returns.
     */
    public static void sendAdCallback(String callbackName, String jsonData) {
        if (!initialized) {
            Log.w(TAG, "CocosCallUtils not initialized, cannot send ad callback");
            return;
        }
        
        Activity activity = currentActivity;
        if (activity == null) {
            try {
                activity = ActivityUtils.getCurrentActivity();
            } catch (Exception e) {
                Log.w(TAG, "Failed to get activity from ActivityUtils: " + e.getMessage());
            }
        }
        
        if (activity == null) {
            Log.e(TAG, "Activity is null, cannot send ad callback");
            return;
        }
        
        if (!(activity instanceof Cocos2dxActivity)) {
            Log.e(TAG, "Activity is not Cocos2dxActivity");
            return;
        }
        
        if (callbackName == null || callbackName.isEmpty()) {
            Log.e(TAG, "Callback name is required");
            return;
        }
        
        final Cocos2dxActivity cocosActivity = (Cocos2dxActivity) activity;
        final String jsCode = String.format("window['%s']('%s')", escapeJavaScriptString(callbackName), escapeJavaScriptString(jsonData));
        
        Log.d(TAG, "Sending ad callback to window['" + callbackName + "']");
        cocosActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                    Log.d(TAG, "Ad callback sent successfully");
                } catch (Exception e) {
                    Log.e(TAG, "Failed to send ad callback", e);
                }
            }
        });
    }
    
    /**
     * Backslashes are doubled first so escapes added later are not doubled again; e.g. a'b\c
     * becomes a\'b\\c. Null gives an empty string, so the script receives ''.
     */
    private static String escapeJavaScriptString(String input) {
        if (input == null) {
            return "";
        }
        
        return input
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t");
    }
    
    /**
     * Drops pending callbacks without calling them and empties the registry, including handlers
     * added by other code; the next init restores only the defaults. currentActivity, the ready
     * callback and stored options are kept.
     */
    public static void cleanup() {
        Log.d(TAG, "Cleaning up CocosCallUtils...");
        activeCallbacks.clear();
        methodRegistry.clear();
        initialized = false;
        Log.d(TAG, "CocosCallUtils cleanup complete");
    }
    
    public static boolean isInitialized() {
        return initialized;
    }
    

    private static Context getCurrentContext() {
        return App.get();
    }
    

    /**
     * Carries a numeric error code alongside its message.
     */
    public static class CallException extends Exception {
        private final int errorCode;
        
        public CallException(String message, int errorCode) {
            super(message);
            this.errorCode = errorCode;
        }
        
        public int getErrorCode() {
            return errorCode;
        }
    }
    
    /**
     * 从 Cocos 端获取配置项
     * @param key 配置项的键名
     * @return 配置项的值，如果不存在则返回 null
     */
    public static Object getCocosOptions(String key) {
        // Only values sent by the script through setNativeOptions are found; nested objects come
        // back as Map and arrays as Object[].
        if (key == null || key.trim().isEmpty()) {
            Log.w(TAG, "getCocosOptions: key is null or empty");
            return null;
        }
        
        try {
            Object value = cocosOptionsStorage.get(key);
            Log.d(TAG, "getCocosOptions: " + key + " = " + value);
            return value;
        } catch (Exception e) {
            Log.e(TAG, "Error getting Cocos option for key: " + key, e);
            return null;
        }
    }
    /**
     * 从 Cocos 端获取字符串类型的配置项
     * @param key 配置项的键名
     * @return 配置项的字符串值，如果不存在或转换失败则返回 null
     */
    public static String getCocosOptionsString(String key) {
        // Other types use toString(), so a Map or Object[] gives its Java text, not JSON.
        Object value = getCocosOptions(key);
        if (value == null) {
            return null;
        }
        return value.toString();
    }
    
    /**
     * 从 Cocos 端获取整数类型的配置项
     * @param key 配置项的键名
     * @return 配置项的整数值，如果不存在或转换失败则返回 null
     */
    public static Integer getCocosOptionsInt(String key) {
        // Numbers are truncated toward zero, e.g. 3.9 gives 3; text is parsed, so "42" gives 42
        // while "4.2" throws and gives null.
        try {
            Object value = getCocosOptions(key);
            if (value == null) {
                return null;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            return Integer.parseInt(value.toString());
        } catch (Exception e) {
            Log.e(TAG, "Error converting Cocos option to Integer for key: " + key, e);
            return null;
        }
    }
    
    /**
     * 从 Cocos 端获取布尔类型的配置项
     * @param key 配置项的键名
     * @return 配置项的布尔值，如果不存在或转换失败则返回 null
     */
    public static Boolean getCocosOptionsBoolean(String key) {
        // Text goes through Boolean.parseBoolean, so only true in any letter case gives true; any
        // other stored value, e.g. "yes" or 1, gives false rather than null.
        try {
            Object value = getCocosOptions(key);
            if (value == null) {
                return null;
            }
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            return Boolean.parseBoolean(value.toString());
        } catch (Exception e) {
            Log.e(TAG, "Error converting Cocos option to Boolean for key: " + key, e);
            return null;
        }
    }
    
    /**
     * 从 Cocos 端获取浮点数类型的配置项
     * @param key 配置项的键名
     * @return 配置项的浮点数值，如果不存在或转换失败则返回 null
     */
    public static Double getCocosOptionsDouble(String key) {
        // Numbers convert directly; text such as "2.5" is parsed, and unparsable text gives null.
        try {
            Object value = getCocosOptions(key);
            if (value == null) {
                return null;
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            return Double.parseDouble(value.toString());
        } catch (Exception e) {
            Log.e(TAG, "Error converting Cocos option to Double for key: " + key, e);
            return null;
        }
    }
    
    /**
     * 向 Cocos 端设置配置项
     * @param options JSONObject 格式的配置项
     */
    public static void setCocosOptions(JSONObject options) {
        // Sends the whole object as one string parameter to the script method setCocosOptions; the
        // local option store is not changed and the reply is only logged.
        if (!initialized) {
            Log.w(TAG, "setCocosOptions: CocosCallUtils not initialized");
            return;
        }
        
        if (options == null) {
            Log.w(TAG, "setCocosOptions: options is null");
            return;
        }
        
        try {
            Log.d(TAG, "setCocosOptions called with: " + options.toString());
            
            // 通过 invoke 调用 Cocos 端的 setCocosOptions 方法
            invoke("setCocosOptions", new Object[]{options.toString()}, new CallCallback() {
                @Override
                public void onSuccess(Object result) {
                    Log.d(TAG, "setCocosOptions success: " + result);
                }
                
                @Override
                public void onError(String error, int errorCode) {
                    Log.e(TAG, "setCocosOptions error: " + error + ", code: " + errorCode);
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "Error in setCocosOptions", e);
        }
    }
    
    /**
     * 向 Cocos 端设置单个配置项
     * @param key 配置项的键名
     * @param value 配置项的值
     */
    public static void setCocosOption(String key, Object value) {
        // Example: (sound, false) sends {"sound":false}; a put failure is logged and nothing is
        // sent.
        try {
            JSONObject options = new JSONObject();
            options.put(key, value);
            setCocosOptions(options);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating JSON for setCocosOption", e);
        }
    }
    
    /**
     * 调试提示，当前不做任何显示
     * @param message 提示消息
     */
    private static void showDebugToast(String message) {
    }
}
