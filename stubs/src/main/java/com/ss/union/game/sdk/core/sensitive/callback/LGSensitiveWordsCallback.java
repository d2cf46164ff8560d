// Stand-in for the Ohayoo SDK's sensitive-word callback.
package com.ss.union.game.sdk.core.sensitive.callback;

public interface LGSensitiveWordsCallback {
    void onSuccess(boolean hasSensitiveWords);

    void onFail(int errorCode, String errorMsg);
}
