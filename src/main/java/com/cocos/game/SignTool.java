package com.cocos.game;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class SignTool {
    /**
     * The app's signing certificate as an MD5 digest in lower-case hex, or "" when it can't be read.
     */
    public static String getSignature(Context context) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
