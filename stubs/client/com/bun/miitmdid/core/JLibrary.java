/*
 * Stand-in for the MSA device-id SDK (a device service, not rebuilt here): InitEntry loads
 * nothing, and getOaid reports an OAID made once for this device and kept. Written for this project.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JLibrary {

    public interface OaidListener {
        void onOaid(String oaid);
    }

    public static void InitEntry(Context context) {
    }

    public static void getOaid(Context context, OaidListener listener) {
        SharedPreferences sp = context.getSharedPreferences("msa_stub", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        listener.onOaid(oaid);
    }
}
