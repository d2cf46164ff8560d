// Stand-in for the Ohayoo SDK's core: init always succeeds, and events are printed, not sent.
package com.ss.union.game.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.json.JSONObject;

import java.util.Map;

public class LGSDKCore {
    static Context context;

    public static void init(Context context, LGSdkInitCallback callback) {
        LGSDKCore.context = context.getApplicationContext();
        callback.onInitSuccess("stand-in", "", "0", "");
    }

    public static void sendEvent(String event, Map<String, Object> params) {
        // In this stub, events are printed as JSON to standard output instead of being sent on as
        // the real SDK does.
        System.out.println("sdk event " + event + " " + new JSONObject(params));
    }

    static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
