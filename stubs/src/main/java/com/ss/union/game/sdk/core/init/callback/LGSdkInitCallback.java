// Stand-in for the Ohayoo SDK's init callback.
package com.ss.union.game.sdk.core.init.callback;

public interface LGSdkInitCallback {
    void onInitSuccess(String sdkType, String clientKey, String sdkVersion, String channel);

    void onInitFailed(int errorCode, String errMsg);
}
