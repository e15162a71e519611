/*
 * Reads device identifiers for the reporter: model, brand, IMSI, device ID and a MAC address. It
 * also derives a simulator flag from the IMSI and device ID. EventReporter.fillDeviceInfo calls
 * these methods in order and needs the device ID and IMSI before isSimulator. Each failing read is
 * caught and printed, and the method then returns its fallback value rather than throwing.
 */
package com.ralrovik.wallet;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

/**
 * 设备信息采集
 */
public class DeviceInfoReader {


    //<editor-fold desc="STATIC FUNCTION">

    public static String readAll(Reader rd) throws IOException {
        // Reads in 4096-char chunks until read returns -1 and appends only the cp chars filled in
        // each pass, so a short last chunk adds no stale characters.
        StringBuilder sb = new StringBuilder();
        int cp;
        char[] strChar = new char[4096];
        while ((cp = rd.read(strChar)) >= 0) {
            sb.append(strChar, 0, cp);
        }
        return sb.toString();
    }

    public static String readFile(String fileName) throws IOException {
        // If readAll throws, the exception goes to the caller before close runs.
        FileReader fr = new FileReader(fileName);
        String text = readAll(fr);
        fr.close();
        return text;
    }
    //</editor-fold>


    //<editor-fold desc="PUBLIC FUNCTION">


    public String getImsi(Context context) {
        // Returns "" on API 23+ without READ_PHONE_STATE. getSubscriberId can return null, and a
        // null passes through to the caller. An exception leaves the "" default.
        String imsi = "";
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return imsi;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;

    }

    /**
     * 获取品牌
     */
    public String getBrand() {
        String brand = "";
        brand = Build.BRAND;
        return brand;
    }


    /**
     * 获取设备MAC
     */
    public String getMacAddress() {
        // First tries a shell cat of the wlan0 address and keeps the trimmed first line. Only when
        // that gives "" does it read the eth0 file, uppercase it and cut it to 17 characters, the
        // length of six hex pairs with five colons. A file shorter than 17 chars makes substring
        // throw, which is caught, so the method then returns "".
        String macSerial = "";
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            while (null != str) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (null == macSerial || "".equals(macSerial)) {
            try {
                return readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macSerial;

    }

    /**
     * The result is three-valued: "" when both IDs are empty, "true" when either matches its fixed
     * value, and "false" otherwise. An empty device ID with a non-empty IMSI still gets the
     * fixed-value checks.
     */
    public String isSimulator(String deviceId, String imsi) {
        boolean isSimulator;
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(imsi)) {
            return "";

        } else if ("000000000000000".equals(deviceId) ||
                "310260000000000".equals(imsi)) {
            isSimulator = true;

        } else {
            isSimulator = false;
        }
        return String.valueOf(isSimulator);
    }

    /**
     * 获取设备ID
     */
    public String getDeviceId(Context context) {
        // Same guard as getImsi: "" without the permission on API 23+, null if the telephony call
        // returns null, and "" on an exception.
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return deviceId;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;

    }

    public String getModel() {
        return Build.MODEL;
    }

    //</editor-fold>
}
