package com.melverex.busticket.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Toast;

import com.melverex.busticket.definition.PublicData;

import java.security.MessageDigest;

public class CommonUtil {
    // 大陆手机号：11位，1开头，第二位3-9
    private static final String CELLPHONE = "^1[3-9]\\d{9}$";
    // 至少两个汉字，少数民族姓名的各部分以·隔开
    private static final String NAME = "^(?=.{2,})[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$";
    // GB 11643 校验码
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    //-------------------------------------------- 页面跳转 ---------------------------------------------

    /**
     * Opens cls and finishes activity.
     */
    public static void nextPage(Activity activity, Class<?> cls) {
        nextPage(activity, cls, false);
    }

    /**
     * Opens cls; with keep, activity stays below it (it comes back with backPage), otherwise it is
     * finished.
     */
    public static void nextPage(Activity activity, Class<?> cls, boolean keep) {
        activity.startActivity(new Intent(activity, cls));
        if (!keep) {
            activity.finish();
        }
    }

    /**
     * Goes back to cls as a fresh screen: an instance of cls in the stack is closed together with
     * everything above it and created again. Finishes activity.
     */
    public static void lastPage(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Closes activity, showing the screen kept below it.
     */
    public static void backPage(Activity activity) {
        activity.finish();
    }

    //-------------------------------------------- 提示 ---------------------------------------------

    public static void showInfo(String msg) {
        showInfo(PublicData.getInstance().getContext(), msg);
    }

    public static void showInfo(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showInfoDialog(Context context, String title, String msg) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", null).create().show();
    }

    //-------------------------------------------- 校验 ---------------------------------------------

    public static boolean isCellphone(String phone) {
        return phone.matches(CELLPHONE);
    }

    public static boolean isDigital(String str) {
        return str.matches("^\\d+$");
    }

    public static boolean isName(String name) {
        return name.matches(NAME);
    }

    /**
     * 18 digits (the last may be X) whose last character is the GB 11643 check digit of the first 17.
     */
    public static boolean isValidate18IdCard(String idCard) {
        if (!idCard.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        return ID_CHECK.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    //-------------------------------------------- 设备与应用 ---------------------------------------------

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The Android id of the device (needs no permission).
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * A system property such as "ro.build.fingerprint", or "" when it cannot be read.
     */
    public static String getDeviceStatus(String prop) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class).invoke(null, prop);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The SHA-256 hash (lower-case hex) of the first signing certificate of package pkgName, or ""
     * when the package or its signature cannot be read.
     */
    public static String getSign(Context context, String pkgName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
