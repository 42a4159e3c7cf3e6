/*
 * Builds the passport request that reports device activation, and exposes the location kept in
 * DataStorage.
 */
package com.rentario.moduel.init;

import android.content.Context;
import android.os.Build;

import com.rentario.http.HttpClient;
import com.rentario.http.Params;
import com.rentario.http.RequestSyncResult;
import com.rentario.local.DataStorage;
import com.rentario.local.SdkSession;
import com.rentario.utils.DeviceUtil;
import com.rentario.utils.NetworkUtils;
import com.rentario.utils.SimulatorUtil;

import org.json.JSONObject;

public class InitRequestApi {
    /**
     * 获取定位信息
     */
    public static String getLocation(Context context){
        return DataStorage.getLocation(context);
    }

    /**
     * 设备激活
     */
    public static boolean active(String deviceNo) {
        Context context = SdkSession.getInstance().getAppContext();
        Params params = new Params();
        params.setPassportUrl("stat/deviceActive");
        params.setLocalId();
        params.setLongLatitude();
        params.setSourceInfo(true,false);
        // Sends 1 when the context is detected as an emulator and 2 otherwise.
        params.setKV("sl", !SimulatorUtil.isEmulator(context)?2:1);//模拟器标识
        params.setKV("nw",NetworkUtils.getNetworkType(context));//网络
        params.setKV("no",DeviceUtil.getOperators(context));//运营商
        params.setKV("dn",deviceNo);//设备号
        params.setKV("mt", Build.MODEL);//机型
        params.setKV("sysv",Build.VERSION.SDK_INT);//操作系统的版本号
        params.setKV("mac",  SdkSession.getInstance().getMac()); //MAC地址

        // postSyncJson hands back its result directly instead of through a listener, so the caller
        // waits for it; LocalDataLoader calls active from doInBackground through saveDeviceNo.
        RequestSyncResult<JSONObject> jsonResult=HttpClient.postSyncJson(params);
        // Only the success flag is used and the JSON body is ignored; a true result is what lets
        // the device file be saved.
        return jsonResult.isSuccess();//请求响应处理
    }
}
