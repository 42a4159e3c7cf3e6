package com.rentario.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Device facts sent with requests: time, operator, MAC and the SDK's device number.
 */
public class DeviceUtil {
    static final String KEY_DEVICE_NO = "device_no_";

    /**
     * Seconds since the epoch.
     */
    public static String getUnixTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The SIM operator code (MCC+MNC), "" when unknown.
     */
    public static String getOperators(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * From the Wi-Fi connection info.
     */
    public static String getMac1(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * From the wlan0 interface's hardware address.
     */
    public static String getMac2() {
        try {
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * From the kernel's wlan0 address file.
     */
    public static String getMac3() {
        return FileUtil.readTxtFile("/sys/class/net/wlan0/address");
    }

    /**
     * From the kernel's eth0 address file.
     */
    public static String getMac4() {
        return FileUtil.readTxtFile("/sys/class/net/eth0/address");
    }

    /**
     * The number FileUtil.readDeviceFile found, else a new one.
     */
    public static String getDeviceNo(Context context) {
        String deviceNo = SpUtil.getString(context, KEY_DEVICE_NO, null);
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceNo;
    }
}
