/*
 * Runs as the entry screen that gates the game behind a completed SDK start-up and an adult
 * real-name check. onCreate shows an exit dialog when the network check finds no connection, then
 * registers global anti-addiction and real-name callbacks, and only then starts LGSDKCore. A
 * successful init logs an event through OhayooManager and fetches the device's real-name state.
 * AppActivity is started whenever either the global real-name callback or that fetch reports a
 * certificated adult. An anti-addiction trigger ends the process.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.sdk.ohayoo.OhayooManager;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

public class GameAppActivity extends Activity {
    /**
     * Holds the activity set in onCreate; getInstance returns it and only constructs one with new
     * when onCreate has not yet run.
     */
    static GameAppActivity _instance;

    public static GameAppActivity getInstance() {
        if (_instance == null) {
            _instance = new GameAppActivity();
        }
        return _instance;
    }

    /**
     * Posts the start of AppActivity to the UI thread, so callers on other threads can use it; it
     * opens the same screen the real-name callbacks open.
     */
    public void changeActivity() {

        runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(GameAppActivity.this, AppActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;

        // 0 表示当前没有网络连接
        if (NetworkUtils.getNetWorkType(GameAppActivity.this) == NetworkUtils.NETWORK_NONE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("网络错误");// 设置对话框标题

            builder.setMessage("网络连接错误");// 设置显示的内容

            // Being cancelable, Back dismisses the dialog without running the exit handler,
            // leaving the user on this screen.
            builder.setCancelable(true);// 设置是否可以关闭

            builder.setPositiveButton("退出",
                    new DialogInterface.OnClickListener() {// 添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            // finish() alone would leave the process alive; System.exit then ends
                            // it at once.
                            System.exit(0);
                        }
                    });// 确定按钮的事件（这里调用内部类，监听按钮）

            AlertDialog alertDialog = builder.create();// 生成Dialog对象
            alertDialog.show();// 显示对话框
        }
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction() {
                // Exits the whole process as soon as the SDK signals anti-addiction, with no
                // dialog or cleanup.
                System.exit(0);
            }
        });
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                System.out.print("RealNameAuthResultonFail errorCode : " + errorCode + "--errorMsg = " + errorMsg);
            }

            @Override
            public void onSuccess(boolean isCertificated, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                System.out.print("RealNameAuthResultonSuccess isRealNameValid : " + rewardInfo);
                // Only a result that is both certificated and adult moves on; any other
                // combination just prints and keeps the user here.
                if (isCertificated && isAdult) {
                    Intent intent = new Intent(GameAppActivity.this, AppActivity.class);
                    startActivity(intent);
                }
            }
        });
        LGSdkInitCallback mSdkInitCallback = new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String sdkType, String clientKey, String sdkVersion, String channel) {
                OhayooManager.getInstance().ohayooEvent("ohayoo_game_init|initid:1:1|initname:资源加载:3");
                // Asks for the device's stored real-name state, which can start AppActivity
                // without waiting for the global callback.
                LGSDKDevKit.getRealNameManager().fetchDeviceRealName(new LGRealNameCallback() {
                    @Override
                    public void onSuccess(boolean isCertificated, boolean isAdult, LGRealNameRewardInfo realNameRewardInfo) {
                        System.out.print("fetchDeviceRealNameonSuccess isRealNameValid : " + realNameRewardInfo);
                        if (isCertificated && isAdult) {
                            Intent intent = new Intent(GameAppActivity.this, AppActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        System.out.print("fetchDeviceRealNameonFail errorCode : " + errorCode + "--errorMsg = " + errorMsg);
                    }
                });
            }

            @Override
            public void onInitFailed(int errorCode, String errMsg) {
                // The message is printed; no screen is opened, so a failed init leaves the user here.
                String errStr = "sdk init failed, code = " + errorCode + " message = " + errMsg;
                System.out.print(errStr);
            }
        };
        // Init comes last so both global callbacks are already registered when the SDK begins
        // reporting.
        LGSDKCore.init(this, mSdkInitCallback);
    }
}
