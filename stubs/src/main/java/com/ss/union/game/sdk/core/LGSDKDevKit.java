// Stand-in for the Ohayoo SDK's services: the real-name manager, a rewarded video that fails to load
// without a network connection and else plays at once, a sensitive-word check against a short list
// of its own, and an age tip and personal-information-protection page that print what they do.
package com.ss.union.game.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.core.sensitive.callback.LGSensitiveWordsCallback;
import com.ss.union.game.sdk.core.video.callback.LGRewardVideoCallback;

public class LGSDKDevKit {
    static final float ECPM = 12.5f;
    static final String[] SENSITIVE_WORDS = {"赌博", "毒品", "外挂"};
    static final LGRealNameManager realNameManager = new LGRealNameManager();

    public static LGRealNameManager getRealNameManager() {
        return realNameManager;
    }

    public static void showRewardVideo(Activity activity, LGRewardVideoCallback callback) {
        if (!LGSDKCore.isNetworkConnected(activity)) {
            callback.onError(-1, "reward video can't load: no network connection");
            return;
        }
        callback.onShow(ECPM);
        callback.onReward();
        callback.onClose();
    }

    public static void checkSensitiveWords(String content, LGSensitiveWordsCallback callback) {
        if (TextUtils.isEmpty(content)) {
            callback.onFail(-1, "empty content");
            return;
        }
        for (String word : SENSITIVE_WORDS) {
            if (content.contains(word)) {
                callback.onSuccess(true);
                return;
            }
        }
        callback.onSuccess(false);
    }

    public static void showAgeTip() {
        System.out.println("sdk age tip shown");
    }

    public static void hideAgeTip() {
        System.out.println("sdk age tip hidden");
    }

    public static void showPersonalInfoProtection() {
        System.out.println("sdk personal information protection page opened");
    }
}
