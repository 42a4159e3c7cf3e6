package com.rentario.utils;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;

/**
 * Asks the MSA device-id SDK for the OAID and hands it to the updater.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        JLibrary.getOaid(context, new JLibrary.OaidListener() {
            @Override
            public void onOaid(String oaid) {
                if (updater != null) {
                    updater.OnIdsAvalid(oaid);
                }
            }
        });
    }
}
