// Stand-in for the Ohayoo SDK's real-name manager. The device starts with no real-name; the record
// is kept in the app's preferences. passRealNameForm stands for the player passing the SDK's
// real-name form, triggerAntiAddiction for the SDK triggering anti-addiction.
package com.ss.union.game.sdk.core;

import android.content.SharedPreferences;

import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

public class LGRealNameManager {
    LGAntiAddictionGlobalCallback antiAddictionCallback;
    LGRealNameCallback globalCallback;

    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        antiAddictionCallback = callback;
    }

    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        globalCallback = callback;
    }

    public void fetchDeviceRealName(LGRealNameCallback callback) {
        if (!LGSDKCore.isNetworkConnected(LGSDKCore.context)) {
            callback.onFail(-1, "no network connection");
            return;
        }
        SharedPreferences record = record();
        callback.onSuccess(record.getBoolean("certificated", false), record.getBoolean("adult", false), null);
    }

    public void passRealNameForm(boolean adult) {
        record().edit().putBoolean("certificated", true).putBoolean("adult", adult).apply();
        globalCallback.onSuccess(true, adult, null);
    }

    public void triggerAntiAddiction() {
        antiAddictionCallback.onTriggerAntiAddiction();
    }

    SharedPreferences record() {
        return LGSDKCore.context.getSharedPreferences("lg_real_name", 0);
    }
}
