/*
 * Game screen activity: once the base activity is created, it records the app's package name in a
 * static field and hands itself to the platform and Ohayoo managers.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.game.platform.PlatformManager;
import com.cocos.game.sdk.ohayoo.OhayooManager;
import com.cocos.lib.CocosActivity;

/**
 * 游戏界面
 */
public class AppActivity extends CocosActivity {
    public static String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getPackageName();
        PlatformManager.getInstance().initPlatformManager(this);
        OhayooManager.getInstance().initOhayooManager(this);
    }
}
