/*
 * Walks the network interfaces in the order the system lists them and returns the first IPv4
 * address that is not loopback; IPv6 addresses are skipped.
 */
package com.rentario.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's first non-loopback IPv4 address, "" when there is none.
 */
public class GetIPAddress {

    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged, and the result falls back to "".
            LogUtil.errorLog("getIPAddress:" + e.getMessage());
        }
        return "";
    }
}
