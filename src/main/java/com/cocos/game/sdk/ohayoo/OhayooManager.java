/*
 * Passes the game's requests on to the Ohayoo SDK and reports each outcome back through
 * PlatformManager's callbacks. There is one lazily created instance, and it holds the activity
 * given to initOhayooManager. AppActivity calls that in onCreate, and it must run before showAD,
 * because showAD posts to that activity's UI thread. Events arrive as a pipe-and-colon string and
 * are parsed into an ordered map. Sensitive-word checks and rewarded videos answer through SDK
 * callbacks, which call back into PlatformManager.
 */
package com.cocos.game.sdk.ohayoo;

import android.app.Activity;

import com.cocos.game.platform.PlatformManager;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.sensitive.callback.LGSensitiveWordsCallback;
import com.ss.union.game.sdk.core.video.callback.LGRewardVideoCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ohayoo SDK 管理类, answering the game's scripts through PlatformManager.
 */
public class OhayooManager {
    static OhayooManager _instance;
    Activity _activity;

    public static OhayooManager getInstance() {
        if (_instance == null) {
            _instance = new OhayooManager();
        }
        return _instance;
    }

    public void initOhayooManager(Activity activity) {
        // Stays null until this runs; showAD needs it both for the UI thread and as the activity
        // the SDK shows the video in.
        _activity = activity;
    }

    /**
     * "name|key:value:type|…": type 1 is a whole number, any other type stays text.
     */
    public void ohayooEvent(String event) {
        // The pipe is escaped because an unescaped "|" is an empty regex alternation and would
        // split between every character. For example, "lv|level:3:1|result:win:3" gives the event
        // "lv" with level=3L and result="win".
        String[] parts = event.split("\\|");
        // Insertion order is kept, so the parameters reach sendEvent in the order the string lists
        // them.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        for (int i = 1; i < parts.length; i++) {
            String[] param = parts[i].split(":");
            // Each parameter needs three colon-separated fields, so a value that itself contains
            // ':' is cut short. Type 1 goes through Long.valueOf, which throws
            // NumberFormatException on non-digits. A repeated key replaces the earlier value.
            params.put(param[0], "1".equals(param[2]) ? (Object) Long.valueOf(param[1]) : param[1]);
        }
        LGSDKCore.sendEvent(parts[0], params);
    }

    public void showAD(int type) {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                LGSDKDevKit.showRewardVideo(_activity, new LGRewardVideoCallback() {
                    @Override
                    public void onShow(float ecpm) {
                        // The scripts are first told that playback began, and then they get the
                        // ad's eCPM.
                        PlatformManager.getInstance().beginPlaySP();
                        PlatformManager.getInstance().ecpmValue(ecpm);
                    }

                    @Override
                    public void onReward() {
                        PlatformManager.getInstance().spComplete();
                    }

                    @Override
                    public void onClose() {
                        PlatformManager.getInstance().closeVideoAd();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Only the message goes on to the scripts; the error code is dropped.
                        PlatformManager.getInstance().ldSPFail(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Answers 1 when the text may be used, 0 when it holds a sensitive word or the check failed.
     */
    public void verifySensitiveWords(String content) {
        LGSDKDevKit.checkSensitiveWords(content, new LGSensitiveWordsCallback() {
            @Override
            public void onSuccess(boolean hasSensitiveWords) {
                // The SDK's flag is inverted: a hit answers 0 and clean text answers 1.
                PlatformManager.getInstance().verifySensitiveWordsBack(hasSensitiveWords ? 0 : 1);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failed check also answers 0, so the scripts treat unchecked text the same as
                // blocked text.
                PlatformManager.getInstance().verifySensitiveWordsBack(0);
            }
        });
    }

    public void openAgeTip() {
        LGSDKDevKit.showAgeTip();
    }

    public void closeAgeTip() {
        LGSDKDevKit.hideAgeTip();
    }

    public void personalProtection() {
        LGSDKDevKit.showPersonalInfoProtection();
    }
}
