/*
 * Robolectric tests drive the launcher (GameAppActivity) and the game screen (AppActivity) against
 * the stub engine and SDK. Results are checked by capturing standard output, where the stub JS
 * bridge prints each script and the stub SDK prints its events. Before each test System.out is
 * swapped for a buffer, and afterwards it is restored. Network loss is simulated by clearing the
 * active network info. System.exit is caught by a security manager that refuses exits. The
 * real-name manager's passRealNameForm and triggerAntiAddiction act for the player and for the
 * SDK.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cocos.game.platform.PlatformManager;
import com.ss.union.game.sdk.core.LGSDKDevKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    final Context app = RuntimeEnvironment.getApplication();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real stream is kept so restoreOutput can put it back; otherwise later tests would print
     * into this test's buffer.
     */
    final PrintStream stdout = System.out;

    @Before
    public void captureOutput() {
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    void networkOff() {
        // With no active network, both the SDK's isNetworkConnected and
        // NetworkUtils.getNetWorkType report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    GameAppActivity launch() {
        // setup() runs create, start, resume and visible, so the launcher's startup work is done
        // before this returns.
        return Robolectric.buildActivity(GameAppActivity.class).setup().get();
    }

    static String gameScreen(GameAppActivity launcher) {
        // getNextStartedActivity consumes the recorded intent, so a second call gives null until
        // another start happens; the tests rely on this to tell whether a new launch occurred.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs the task with System.exit refused; gives the exception that the refused exit threw. */
    static SecurityException exitOf(ThrowingRunnable task) {
        // Every other permission is allowed, so only exit is refused and the finally block can
        // remove this manager again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // assertThrows fails the test if the task finishes without attempting an exit.
            return assertThrows(SecurityException.class, task);
        } finally {
            // The manager is removed even when the assertion fails, so no later test runs with
            // exits refused.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void noNetworkShowsDialogWhoseButtonEndsTheApp() {
        networkOff();
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络错误", shadowOf(dialog).getTitle());
        assertEquals("网络连接错误", shadowOf(dialog).getMessage());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog delivers the click through the main looper, so the exit only happens on idle,
        // where the refused exit surfaces as "exit 0".
        assertEquals("exit 0", exitOf(() -> shadowOf(Looper.getMainLooper()).idle()).getMessage());
    }

    @Test
    public void launchOpensGameScreenForCertifiedAdultOnly() {
        GameAppActivity launcher = launch();
        // Launching alone sends the load event; sendEvent prints it as JSON with initid as a
        // number.
        assertTrue(out.toString().contains("sdk event ohayoo_game_init {\"initid\":1,\"initname\":\"资源加载\"}"));
        assertNull(ShadowDialog.getLatestDialog());
        // A fresh device has no real-name record, so the launcher opens nothing.
        assertNull("unverified device stays", gameScreen(launcher));

        // passRealNameForm stores the result in preferences and then calls the launcher's global
        // callback. A minor's pass opens nothing, and a new launch that reads the stored record
        // stays put as well.
        LGSDKDevKit.getRealNameManager().passRealNameForm(false);
        assertNull("minor stays", gameScreen(launcher));
        assertNull(gameScreen(launch()));

        LGSDKDevKit.getRealNameManager().passRealNameForm(true);
        // An adult pass opens the game screen through the callback. Because the record persists, a
        // new launch also opens it directly.
        assertEquals(AppActivity.class.getName(), gameScreen(launcher));
        assertEquals(AppActivity.class.getName(), gameScreen(launch()));
    }

    @Test
    public void failedRealNameFetchPrintsErrorAndStays() {
        networkOff();
        GameAppActivity launcher = launch();
        // Without a network, fetchDeviceRealName fails with code -1; the launcher prints the code
        // and message and opens nothing.
        assertTrue(out.toString().contains("fetchDeviceRealNameonFail errorCode : -1--errorMsg = no network connection"));
        assertNull(gameScreen(launcher));
    }

    @Test
    public void antiAddictionEndsTheProcess() {
        launch();
        // The anti-addiction callback that the launcher registered exits with status 0.
        assertEquals("exit 0", exitOf(() -> LGSDKDevKit.getRealNameManager().triggerAntiAddiction()).getMessage());
    }

    @Test
    public void changeActivityFromAnotherThreadOpensGameScreen() throws Exception {
        GameAppActivity launcher = launch();
        // changeActivity is called off the main thread, and the start is checked only after the
        // main looper has been idled.
        Thread thread = new Thread(() -> GameAppActivity.getInstance().changeActivity());
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppActivity.class.getName(), gameScreen(launcher));
    }

    AppActivity startGame() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void gameScreenRecordsPackageNameAndHandsOnItself() {
        startGame();
        // The connected state is expected as 1 and then 0 after the network drops, so it is read
        // fresh on each call.
        assertEquals("com.cocos.game", PlatformManager.getPackageName());
        assertEquals(1, PlatformManager.getNetState());
        networkOff();
        assertEquals(0, PlatformManager.getNetState());
    }

    @Test
    public void rewardedVideoReportsShowRewardThenCloseLater() {
        startGame();
        PlatformManager.playShiPing("1");
        // The video plays at once, but the close arrives only after 200 ms of looper time. At 199
        // ms the output ends with spComplete; one more millisecond adds closeVideoAd.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals("PlatformManager.a_co_beginPlaySP()\nPlatformManager.a_co_ecpmValue(12.5)\n"
                + "PlatformManager.a_co_spComplete()\n", out.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(out.toString().endsWith("PlatformManager.a_co_spComplete()\nPlatformManager.a_co_closeVideoAd()\n"));
    }

    @Test
    public void rewardedVideoWithoutNetworkFailsWithEscapedMessage() {
        startGame();
        networkOff();
        PlatformManager.playShiPing("1");
        shadowOf(Looper.getMainLooper()).idle();
        // The apostrophe arrives escaped inside a single-quoted JS string, so the message text
        // cannot end the script's string literal.
        assertEquals("PlatformManager.a_co_spFail('reward video can\\'t load: no network connection')\n", out.toString());
    }

    @Test
    public void eventTypeOneIsWholeNumberOtherTypesText() {
        startGame();
        PlatformManager.ohayooEvent("ohayoo_game_init|initid:1:1|initname:资源加载:3|level:7:2");
        // Type 1 gives the number 1, while types 3 and 2 keep their values as text, so "7" stays
        // quoted.
        assertEquals("sdk event ohayoo_game_init {\"initid\":1,\"initname\":\"资源加载\",\"level\":\"7\"}\n", out.toString());
    }

    @Test
    public void sensitiveWordsAnswerOneOnlyForUsableText() {
        startGame();
        PlatformManager.verifySensitiveWords("你好");
        PlatformManager.verifySensitiveWords("卖外挂");
        PlatformManager.verifySensitiveWords("");
        // Clean text answers 1. Text with a listed word (外挂) answers 0, and so does empty text,
        // which the SDK rejects as a failure.
        assertEquals("PlatformManager.a_co_verifySensitiveWordsBack(1)\nPlatformManager.a_co_verifySensitiveWordsBack(0)\n"
                + "PlatformManager.a_co_verifySensitiveWordsBack(0)\n", out.toString());
    }

    @Test
    public void ageTipShowsAndHides() {
        startGame();
        PlatformManager.openAgeTip();
        PlatformManager.closeAgeTip();
        assertEquals("sdk age tip shown\nsdk age tip hidden\n", out.toString());
    }

    @Test
    public void personalProtectionOpensThePage() {
        startGame();
        PlatformManager.personalProtection();
        assertEquals("sdk personal information protection page opened\n", out.toString());
    }

    @Test
    public void copyTextPutsTextOnClipboard() throws Exception {
        startGame();
        PlatformManager.copyText("邀请码 42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Polls up to 100 times at 20 ms, about 2 s in all, rather than assuming the copy is done
        // when copyText returns.
        for (int i = 0; i < 100 && !clipboard.hasPrimaryClip(); i++) {
            Thread.sleep(20);
        }
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceIdIsPseudoIdHashMac() {
        startGame();
        // The expected form is "35" plus 13 digits, then '#', then 32 lowercase hex characters;
        // the assertion message shows the actual ID if it fails.
        assertTrue(PlatformManager.getDeviceID(), PlatformManager.getDeviceID().matches("35\\d{13}#[0-9a-f]{32}"));
        // getMd5 gives the lowercase hex MD5 of the text ("abc" is the standard test vector) and
        // an empty string for null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", PlatformManager.getInstance().getMd5("abc"));
        assertEquals("", PlatformManager.getInstance().getMd5(null));
    }

    @Test
    public void notchFromXiaomiPropertyOrOppoFeature() throws Exception {
        startGame();
        assertEquals(0, PlatformManager.getIsLiuHai());
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // The Xiaomi property counts only when the manufacturer is Xiaomi. The OPPO feature counts
        // on its own, even after the property is reset to 0.
        assertEquals("only read on Xiaomi", 0, PlatformManager.getIsLiuHai());
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(1, PlatformManager.getIsLiuHai());
        ShadowSystemProperties.override("ro.miui.notch", "0");
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals(1, PlatformManager.getIsLiuHai());
    }

    @Test
    public void memoryIsTotalInKiB() {
        startGame();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4294967296L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // 4294967296 bytes divided by 1024 gives 4194304 KiB.
        assertEquals(4194304, PlatformManager.getMemory());
    }

    @Test
    public void androidSignIsCertificateDigest() {
        // The certificate is set before the game screen starts; the expected string is the MD5 hex
        // of these certificate bytes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        startGame();
        assertEquals("a1cd1d1fc6491068d91007283ed84489", PlatformManager.getAndroidSign());
    }
}
