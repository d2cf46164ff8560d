// Stand-in for the Ohayoo SDK's rewarded-video callback.
package com.ss.union.game.sdk.core.video.callback;

public interface LGRewardVideoCallback {
    void onShow(float ecpm);

    void onReward();

    void onClose();

    void onError(int errorCode, String errorMsg);
}
