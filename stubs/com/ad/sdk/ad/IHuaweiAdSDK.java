package com.ad.sdk.ad;

/**
 * Stand-in for the Huawei ad service's interface, which is not part of this project.
 */
public interface IHuaweiAdSDK {
    void loadAdFromCocosCall(String eventJson, AdLoadCallback callback);

    interface AdLoadCallback {
        void onSuccess(Object result);

        void onError(String error, int errorCode);
    }
}
