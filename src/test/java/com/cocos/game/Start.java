package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cocos.game.platform.PlatformManager;
import com.ss.union.game.sdk.core.LGSDKDevKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: does the phone's part (launcher, network, the player's taps), then the game scripts'
 * calls into PlatformManager. Run by mvn -q test-compile exec:exec [-Dnetwork=off].
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric installs the app unsigned; a phone holds the signing certificate of its apk.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        if ("off".equals(System.getProperty("network"))) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        System.out.println("> launcher opens GameAppActivity");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GameAppActivity launcher = Robolectric.buildActivity(GameAppActivity.class, launch).setup().get();
        System.out.println();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("> dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + "; tapping 退出");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("> game screen opened: " + (shadowOf(launcher).peekNextStartedActivity() != null));
        System.out.println("> player passes the SDK's real-name form as an adult");
        LGSDKDevKit.getRealNameManager().passRealNameForm(true);
        System.out.println();
        Intent game = shadowOf(launcher).getNextStartedActivity();
        System.out.println("> game screen opened: " + game.getComponent().getClassName());
        Robolectric.buildActivity(AppActivity.class, game).setup();
        System.out.println("> AppActivity created, packageName " + AppActivity.packageName);

        System.out.println("> scripts: ohayooEvent, verifySensitiveWords, age tip, personalProtection");
        PlatformManager.ohayooEvent("level_end|level:3:1|result:win:3");
        PlatformManager.verifySensitiveWords("hello");
        PlatformManager.verifySensitiveWords("卖外挂");
        PlatformManager.openAgeTip();
        PlatformManager.closeAgeTip();
        PlatformManager.personalProtection();
        System.out.println("> scripts: playShiPing(\"1\")");
        PlatformManager.playShiPing("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PlatformManager.copyText("copied text");
        Thread.sleep(200);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("> clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        System.out.println("> getDeviceID " + PlatformManager.getDeviceID() + ", getIsLiuHai " + PlatformManager.getIsLiuHai()
                + ", getMemory " + PlatformManager.getMemory() + ", getNetState " + PlatformManager.getNetState()
                + ", getAndroidSign " + PlatformManager.getAndroidSign() + ", getPackageName " + PlatformManager.getPackageName());

        System.out.println("> scripts: GameAppActivity.getInstance().changeActivity() from another thread");
        Thread thread = new Thread(() -> GameAppActivity.getInstance().changeActivity());
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("> game screen opened: " + shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        System.out.println("> the SDK triggers anti-addiction");
        LGSDKDevKit.getRealNameManager().triggerAntiAddiction();
        System.out.println("> still running (should not be reached)");
    }
}
