/*
 * Reloads local SDK data for an account switch, shows a loading dialog while the work runs, then
 * closes the dialog and notifies the callback.
 */
package com.rentario.moduel.init;

import android.app.Activity;

import com.rentario.api.SwitchAccountCallBack;
import com.rentario.local.SdkSession;
import com.rentario.ui.widget.LoadingDialog;

/**
 * 切换账号
 */
public class SwitchAccountMgr extends LocalDataLoader {

    private SwitchAccountCallBack callBack;

    public static void doSwitch(Activity context,SwitchAccountCallBack callBack) {
        //初始化
        SdkSession.init(context);
        //切换
        SwitchAccountMgr switchAccountMgr = new SwitchAccountMgr(context);
        switchAccountMgr.setCallBack(callBack);
        switchAccountMgr.execute();
    }

    private SwitchAccountMgr(Activity context) {
        super(context);
    }

    @Override
    public void onPreExecute() {
        //显示对话框
        LoadingDialog.start(getActivity());
    }

    @Override
    public Object doInBackground() {
        // Runs the same steps in the same order as InitMgr.load, but without the timer.
        getUserList();//数据库用户列表
        loadDataFromResource();//加载resource
        saveMac();//保存Mac地址
        getDeviceNo();//获取设备号
        copyHtmlZip();//拷贝html文件
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        // super runs first, so the low-storage toast can appear before the dialog closes.
        super.onPostExecute(o);
        LoadingDialog.stop();
        if (callBack != null) {
            callBack.finish();
        }
    }

    public void setCallBack(SwitchAccountCallBack callBack) {
        this.callBack = callBack;
    }

}
