/*
 * Gives the game's script side and the Java side one static entry point for device queries, vendor
 * notch checks, ad and event forwarding, and calls back into the script engine. Most static
 * helpers read the shared _context, so initPlatformManager must run before them or they throw
 * NullPointerException. Ad, age-tip, protection and event requests go to OhayooManager. The
 * instance methods reached through getInstance send results back by queuing a JavaScript string on
 * the game thread through CocosJavascriptJavaBridge. getDeviceID combines a 15-character ID built
 * from Build field lengths with the MD5 of a MAC address picked by API level.
 */
package com.cocos.game.platform;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cocos.game.AppActivity;
import com.cocos.game.NetworkUtils;
import com.cocos.game.SignTool;
import com.cocos.game.sdk.ohayoo.OhayooManager;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 中台管理类
 */
public class PlatformManager {
    public String _tag = "waimaidaheng";

    static PlatformManager _instance;
    /**
     * Set only by initPlatformManager; copyText, getInt on Xiaomi, hasNotchAtOPPO, getMemory and
     * getNetState use it without a null check.
     */
    static Context _context;
    public final static int VIVO_FILLET = 8;
    public final static int VIVO_NOTCH = 0x00000020;//是否刘海屏幕
    public static String playType = "1";

    public static PlatformManager getInstance() {
        if (_instance == null) {
            _instance = new PlatformManager();
        }
        return _instance;
    }

    public static void playChaPing() {
    }

    public static void playHengFu() {
    }

    public static void closeHengFu() {
    }

    public static void showOpenVideo() {
    }

    public static void showFullVideoAd() {
    }

    public static String getChannel() {
        return "";
    }

    public static String getPackageName() {
        return AppActivity.packageName;
    }

    public void initPlatformManager(Context context) {
        _context = context;
    }

    public static void finishRenZhen() {
    }

    public static void openPrivacyView() {
    }

    public static void notifyAgreePrivacy() {
    }

    public static void closeAgeTip() {
        OhayooManager.getInstance().closeAgeTip();
    }

    public static void openAgeTip() {
        OhayooManager.getInstance().openAgeTip();
    }

    public static void personalProtection() {
        OhayooManager.getInstance().personalProtection();
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(final String text) {
        // Returns at once; the clipboard is written later on the new thread, so a caller cannot
        // rely on it being set on return.
        new Thread() {
            @Override
            public void run() {
                // The thread gets its own Looper before the clipboard call; it is quit before loop(),
                // so loop() returns and the thread ends.
                Looper.prepare();
                ClipboardManager clipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }


    /**
     * Off Xiaomi this returns 0 without any lookup; on Xiaomi it calls the hidden
     * SystemProperties.getInt(key, 0) through reflection, and any reflection failure also leaves
     * 0. For example, getInt("ro.miui.notch") on any other maker gives 0.
     */
    public static int getInt(String key) {
        int value = 0;
        if (isXiaomi()) {
            try {
                Class c = _context.getClassLoader().loadClass("android.os.SystemProperties");
                //参数类型
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method get = c.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = key;
                valueArgs[1] = 0;
                // getInt is static, so the receiver passed to invoke is ignored and passing the
                // Class object is accepted.
                value = (Integer) (get.invoke(c, valueArgs));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        return value;
    }


    /**
     * Builds "35" followed by 13 digits, each the length of a Build string modulo 10, always 15
     * characters; a BRAND of "Xiaomi" (6 letters) contributes 6. Devices with equal Build strings
     * get equal IDs.
     */
    public static String getPesudoUniqueID() {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        return m_szDevIDShort;
    }

    private static String getMacAddress() {
        String macSerial;
        // Reads only the first line of the wlan0 sysfs file; an empty file makes readLine return
        // null, which is returned as is.
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            macSerial = reader.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
            macSerial = "02:00:00:00:00:00";
        }
        return macSerial;
    }

    /**
     * Returns the fallback address when context or WifiManager is missing, null when no connection
     * info can be read, and otherwise the reported address in upper case.
     */
    private String getMacDefault(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        String mac = "02:00:00:00:00:00";
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null == wifi) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Looks for the interface named wlan0 in any case and formats each byte as two upper-case hex
     * digits plus a colon, then drops the last colon: bytes 0x0A, 0xBC give "0A:BC". No hardware
     * address gives "", and no wlan0 or an exception gives the fallback.
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }


    public String getMacAddress(Context context) {
        // 如果是6.0以下，直接通过wifimanager获取
        int sdkVersion = Build.VERSION.SDK_INT;
        // Picks the source by API level: below 23 WifiManager, exactly 23 the sysfs file, above 23
        // NetworkInterface.
        if (sdkVersion < Build.VERSION_CODES.M) {
            return getMacDefault(context);
        } else if (sdkVersion == Build.VERSION_CODES.M) {
            return getMacAddress();
        } else if (sdkVersion > Build.VERSION_CODES.M) {
            return getMacFromHardware();
        }
        return "02:00:00:00:00:00";
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static int getIsLiuHai() throws Exception {
        hasNotchAtOPPO();
        hasNotchAtHuawei();
        getInt("ro.miui.notch");
        hasNotchAtVivo();
        // Evaluates in order and stops at the first true; because getInt is 0 off Xiaomi, other
        // makers depend on the OPPO, Huawei and vivo checks.
        return (getInt("ro.miui.notch") == 1 || hasNotchAtHuawei() || hasNotchAtOPPO() || hasNotchAtVivo()) ? 1 : 0;
    }


    //厂商适配

    /**
     * 判断OPPO是否有刘海
     */
    public static boolean hasNotchAtOPPO() {
        // Unlike the vivo and Huawei checks, nothing is caught here, so a null _context throws out
        // to the caller.
        return _context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    }

    /**
     * 判断vivo是否有刘海
     */
    public static boolean hasNotchAtVivo() {
        boolean ret = false;
        try {
            Class FtFeature = _context.getClassLoader().loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Any Throwable, such as the class not existing on non-vivo devices, leaves the result
            // false.
            ret = (boolean) (get.invoke(FtFeature, VIVO_NOTCH));
        } catch (Throwable e) {
        }
        return ret;

    }

    /**
     * 判断HUAWEI是否有刘海
     */
    public static boolean hasNotchAtHuawei() {
        boolean ret = false;
        try {
            ClassLoader classLoader = _context.getClassLoader();
            // The class is looked up by reflection; when it is absent the catch below keeps the
            // result false.
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;

    }

    public static long getMemory() {
        ActivityManager activityManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes, so this is KiB: 4294967296 bytes gives 4194304.
        return memoryInfo.totalMem / 1024;
    }

    /**
     * 网络连接状态
     *
     * @return
     */
    public static int getNetState() {
        // Collapses all connection types to 1 and only NETWORK_NONE to 0.
        int netWorkType = NetworkUtils.getNetWorkType(_context);
        if (netWorkType == NetworkUtils.NETWORK_NONE) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns 32 lower-case hex characters, or "" for null or empty input; getBytes uses the
     * platform default charset.
     */
    public String getMd5(String psd) {
        try {
            if (TextUtils.isEmpty(psd))
                return "";
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(psd.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0–255, and single digits are
                // padded, so 0x0F becomes "0f".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void ohayooEvent(final String event) {
        OhayooManager.getInstance().ohayooEvent(event);
    }

    public static void verifySensitiveWords(final String content) {
        OhayooManager.getInstance().verifySensitiveWords(content);
    }

    public void verifySensitiveWordsBack(final int value) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The int is concatenated straight into the call, so 3 is sent as
                // a_co_verifySensitiveWordsBack(3).
                CocosJavascriptJavaBridge.evalString("PlatformManager.a_co_verifySensitiveWordsBack(" + value + ")");
            }
        });

    }

    public static void setQuest(String paramInt1, String paramInt2, String paramInt3) {
    }

    public static void setEconomy(String economyName, int value, float price) {
    }

    public static void setTrackIOEvent(String event) {
    }


    public void ecpmValue(final float value) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // A float such as 1.5f is written with Java's float formatting, giving
                // a_co_ecpmValue(1.5).
                CocosJavascriptJavaBridge.evalString("PlatformManager.a_co_ecpmValue(" + value + ")");
            }
        });

    }

    public static void loginGame(String id) {
    }

    public static void youmengLogin(String id) {
    }

    public static void trackingIORegister(String uid) {
    }

    public static void preLoadReward() {
    }


    public static void putCrashUserData(String fullname_pid) {
        Throwable error = new Throwable(fullname_pid + "---uid---" + getDeviceID());
    }

    /**
     * A null or empty MAC makes getMd5 return "", so the ID then ends with "#"; devices that fall
     * back to the same placeholder MAC share the same hash.
     */
    public static String getDeviceID() {
        String macAddress = getInstance().getMacAddress(_context);
        String md5Mac = getInstance().getMd5(macAddress);
        return getPesudoUniqueID() + "#" + md5Mac;
    }

    public static String getAndroidSign() {
        SignTool.getSignature(_context);
        return SignTool.getSignature(_context);
    }

    public static void shushuEvent(String data) {
        track(data);

    }

    public static void shushuRegister(String fullname_pid) {
        // Passes the event as "register|account:" plus the given value plus ":2" to track.
        track("register|account:" + fullname_pid + ":2");
    }

    public static void wxShare() {
    }

    public void beginPlaySP() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("PlatformManager.a_co_beginPlaySP()");
            }
        });
    }

    public void ldSPFail(final String msg) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // 转义后再拼进JS单引号字符串
                String safeMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // A null msg is concatenated as the text null, so the script receives 'null' as a
                // string.
                CocosJavascriptJavaBridge.evalString("PlatformManager.a_co_spFail('" + safeMsg + "')");
            }
        });
    }

    public void spComplete() {

        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("PlatformManager.a_co_spComplete()");
            }
        });
    }

    /**
     * 关闭激励广告。
     */
    public void closeVideoAd() {
        // new Handler() binds to the calling thread's Looper and throws when that thread has none;
        // the script call runs 200 ms later, after a second hop to the game thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("PlatformManager.a_co_closeVideoAd()");
                    }
                });
            }
        }, 200);
    }

    public static void playShiPing(String type) {
        // parseInt throws NumberFormatException unless type is a decimal int, so "2" gives 2.
        OhayooManager.getInstance().showAD(Integer.parseInt(type));
    }

    // 数数
    public static void track(final String event) {
    }


}
