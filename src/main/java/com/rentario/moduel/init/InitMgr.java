/*
 * Runs SDK start-up as an async task. init clears and re-creates the session, then the task loads
 * saved users, resources, the MAC address, the device number and the HTML files in that order, and
 * finally calls the given Runnable.
 */
package com.rentario.moduel.init;

import android.app.Activity;

import com.rentario.local.SdkSession;
import com.rentario.utils.LogUtil;
import com.rentario.utils.ManualTimer;

/**
 * SDK初始化
 */
public class InitMgr extends LocalDataLoader {

    private Runnable run;

    public static void init(Activity context,Runnable run) {
        //初始化
        SdkSession.clear();
        SdkSession.init(context);
        //加载
        InitMgr initMgr=new InitMgr(context);
        initMgr.setRun(run);
        initMgr.execute();
    }

    private InitMgr(Activity context) {
        super(context);
    }

    @Override
    public void onPreExecute() {
        LogUtil.debugLog("InitMgr onPreExecute");
    }

    @Override
    public Object doInBackground() {
        ManualTimer timer=new ManualTimer(2000L);
        timer.start();
        load();
        timer.end();
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        LogUtil.debugLog("InitMgr onPostExecute");
        // The base hook is overridden without calling super, so the low-storage toast from
        // LocalDataLoader is not shown on this path. A null Runnable is allowed and simply
        // skipped.
        if(run!=null){
            run.run();
        }
    }

    private void load(){
        getUserList();//获取数据库用户列表
        loadDataFromResource();//加载resource
        saveMac();//保存Mac地址
        getDeviceNo();//获取设备号
        copyHtmlZip();//拷贝html文件
    }

    private void setRun(Runnable run) {
        this.run = run;
    }
}
