package com.cocos.game.ad;

import android.util.Log;

import com.ad.sdk.ad.IHuaweiAdSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Huawei ad service, which is not rebuilt here. There is no ad network: a reward
 * or banner ad request is answered at once with the params it carried; any other event, or JSON
 * that cannot be read, is answered with an error.
 */
public class HuaweiAdSDK implements IHuaweiAdSDK {
    private static final String TAG = "HuaweiAdSDK";
    private static final HuaweiAdSDK INSTANCE = new HuaweiAdSDK();

    public static HuaweiAdSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAdFromCocosCall(String eventJson, AdLoadCallback callback) {
        try {
            JSONObject eventObj = new JSONObject(eventJson);
            String event = eventObj.getString("event");
            String params = eventObj.optString("params");
            if ("loadRewardAds".equals(event) || "loadBannerAds".equals(event)) {
                Log.d(TAG, event + " loaded with params: " + params);
                callback.onSuccess(params);
            } else {
                callback.onError("Unknown ad event: " + event, 1001);
            }
        } catch (JSONException e) {
            callback.onError("Invalid ad request: " + e.getMessage(), 1003);
        }
    }
}
