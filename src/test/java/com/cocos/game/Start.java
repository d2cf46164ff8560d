/*
 * Runs the whole app flow once as a single Robolectric test and narrates each step. It signs the
 * package, drops the network when -Dnetwork=off is given, and launches the launcher from a
 * launcher intent. It then taps through any dialog, passes the real-name form as an adult, and
 * starts the game screen from the resulting intent. After that it makes each PlatformManager call
 * the scripts use and prints the answers. The "> " narration lines are interleaved with the lines
 * printed by the bridge and the SDK. With the network off, the dialog's exit button ends the run
 * once the looper is idled, because no security manager refuses it.
 */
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
 * The start: does the phone's part (launcher, network, the player's taps), then makes the calls that
 * the game's scripts make. Run by mvn -q test-compile exec:exec [-Dnetwork=off].
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static void say(String what) {
        // The leading newline sets each narration step apart from the output that came before it.
        System.out.println("\n> " + what);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric installs the app unsigned; a phone holds the signing certificate of its apk.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        if ("off".equals(System.getProperty("network"))) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        say("launcher opens GameAppActivity");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Started with an explicit MAIN/LAUNCHER intent, the way a phone's launcher starts the
        // app.
        GameAppActivity launcher = Robolectric.buildActivity(GameAppActivity.class, launch).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the shown tests, a dialog appears only when the launcher finds no network.
        if (dialog != null) {
            say("dialog " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + ": tapping "
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // peek leaves the intent in place. With no real-name record yet, this prints null.
        say("game screen opened: " + shadowOf(launcher).peekNextStartedActivity());
        say("player passes the SDK's real-name form as an adult");
        // An adult pass reaches the launcher's global callback, which starts AppActivity; the next
        // line takes that intent.
        LGSDKDevKit.getRealNameManager().passRealNameForm(true);
        Intent game = shadowOf(launcher).getNextStartedActivity();
        say("game screen opened: " + game);
        // AppActivity's onCreate hands the activity to the managers, which the calls below depend
        // on.
        Robolectric.buildActivity(AppActivity.class, game).setup();
        say("AppActivity created; the scripts call PlatformManager");
        PlatformManager.ohayooEvent("level_end|level:3:1|result:win:3");
        PlatformManager.verifySensitiveWords("你好");
        PlatformManager.verifySensitiveWords("卖外挂");
        PlatformManager.openAgeTip();
        PlatformManager.closeAgeTip();
        PlatformManager.personalProtection();
        PlatformManager.playShiPing("1");
        // 200 ms of looper time lets the rewarded video's delayed close arrive, as AppTest shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PlatformManager.copyText("copied text");
        // Waits in real time before reading the clipboard, as AppTest also does.
        Thread.sleep(200);
        say("clipboard: " + ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText()
                + "\n> getDeviceID " + PlatformManager.getDeviceID() + "\n> getIsLiuHai " + PlatformManager.getIsLiuHai()
                + "\n> getMemory " + PlatformManager.getMemory() + "\n> getNetState " + PlatformManager.getNetState()
                + "\n> getAndroidSign " + PlatformManager.getAndroidSign() + "\n> getPackageName " + PlatformManager.getPackageName());
        say("GameAppActivity.getInstance().changeActivity() from another thread");
        Thread thread = new Thread(() -> GameAppActivity.getInstance().changeActivity());
        thread.start();
        thread.join();
        // Idling runs the game-screen start that changeActivity set up from the other thread.
        shadowOf(Looper.getMainLooper()).idle();
        say("game screen opened: " + shadowOf(launcher).getNextStartedActivity());
        say("the SDK triggers anti-addiction");
        // The launcher's callback exits with status 0 and no security manager refuses it, so the
        // run ends here and "still running" is not printed.
        LGSDKDevKit.getRealNameManager().triggerAntiAddiction();
        say("still running");
    }
}
