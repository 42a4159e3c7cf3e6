/*
 * Shared base task that loads local SDK data into SdkSession: saved users from the database, the
 * app id and key from manifest metadata, the source info asset, a MAC address, the device number
 * and the bundled HTML files. Subclasses call the protected steps from doInBackground. getDeviceNo
 * reads the app id stored by loadDataFromResource, so it must run after it. htmlHandleState is the
 * only state shared with onPostExecute, which checks it for the no-space error.
 */
package com.rentario.moduel.init;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.rentario.api.WHException;
import com.rentario.base.AbstractAsyncTask;
import com.rentario.local.HtmlHandle;
import com.rentario.local.SdkSession;
import com.rentario.local.UserDBHelper;
import com.rentario.moduel.login.LoginUserInfo;
import com.rentario.ui.widget.WHToast;
import com.rentario.utils.DeviceUtil;
import com.rentario.utils.FileUtil;
import com.rentario.utils.LogUtil;
import com.rentario.utils.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

/**
 * SDK本地数据加载器
 */
public abstract class LocalDataLoader extends AbstractAsyncTask<Object> {

    private static final String TAG = LocalDataLoader.class.getSimpleName();

    private static final String CH_APP_ID = "WH_AppID";
    private static final String CH_APP_KEY = "WH_AppKey";
    private static final String SOURCE_INFO_FILE_NAME = "WHXMSDK/SourceInfo.xml";

    private Activity activity;
    /**
     * Stays at its default of 0 unless copyHtmlZip actually performs a copy.
     */
    private int htmlHandleState;

    public LocalDataLoader(Activity context) {
        this.activity=context;
    }

    @Override
    public void onPostExecute(Object o) {
        //1: 存储空间不足
        if(!activity.isFinishing()&&htmlHandleState==HtmlHandle.ERROR_NO_SPACE){
            WHToast.show(getContext(),"当前存储空间不足,可能引起运行不正常");
        }
    }

    protected Context getContext() {
        return activity;
    }

    protected Activity getActivity() {
        return activity;
    }

    //获取数据库用户列表
    protected void getUserList(){
        List<LoginUserInfo> listUsers=UserDBHelper.getUserList(getContext());
        SdkSession.getInstance().saveUserList(listUsers);
    }

    //加载resource
    protected void loadDataFromResource() {
        String pkg = getContext().getPackageName();
        // readMetaData runs first, and if it throws, readXml is skipped. An Exception from either
        // one is logged and swallowed here, so the later steps still run.
        try {
            //读取META_DATA信息
            readMetaData(getContext(), pkg);
            //读取配置文件
            readXml(getContext());
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "loadDataFromResource:" + e.getMessage() + "," + e.toString());
        }
    }

    //保存Mac地址
    protected void saveMac() {
        String mac = getMac();
        // A null or empty result leaves any MAC already in the session unchanged.
        if (!TextUtils.isEmpty(mac)) {
            SdkSession.getInstance().setMac(mac);
        }

    }

    /**
     * Tries the four DeviceUtil sources in order and returns the first non-empty one. For example,
     * if getMac1 gives an empty string and getMac2 gives a value, getMac3 and getMac4 are never
     * called. When all four are empty, the result is null rather than an empty string.
     */
    private String getMac() {
        String mac = DeviceUtil.getMac1(activity);
        if (TextUtils.isEmpty(mac)) {
            mac = DeviceUtil.getMac2();
            if (TextUtils.isEmpty(mac)) {
                mac = DeviceUtil.getMac3();
                if (TextUtils.isEmpty(mac)) {
                    String mac4 = DeviceUtil.getMac4();
                    //已无方法获取Mac
                    mac = !TextUtils.isEmpty(mac4) ? mac4 : null;
                }
            }

        }

        return mac;
    }

    //获取设备号
    protected void getDeviceNo() {
        // Set by readMetaData, so loadDataFromResource must run first.
        int gameid = SdkSession.getInstance().getAppId();
        //读取文件
        FileUtil.readDeviceFile(getContext(), gameid);
        //设备号
        String deviceNo=DeviceUtil.getDeviceNo(getContext());
        // Activation is attempted first, but the session receives the device number whether or not
        // activation succeeds.
        saveDeviceNo(deviceNo,gameid);
        SdkSession.getInstance().setDeviceNo(deviceNo);
        LogUtil.debugLog(TAG,"deviceNo:"+deviceNo);
    }

    //拷贝html文件
    protected void copyHtmlZip(){
        HtmlHandle htmlHandle=new HtmlHandle(getContext());
        if(htmlHandle.needCopyHtmlZip()){//需要拷贝html
            LogUtil.debugLog(TAG,"needCopyHtmlZip");
            htmlHandleState=htmlHandle.copyAssetHtml();
        }else{
            LogUtil.debugLog(TAG,"no needCopyHtmlZip");
        }
    }

    private void saveDeviceNo(String deviceNo, int gameId) {
        // The device file is written only when the activation request succeeds.
        boolean state = InitRequestApi.active(deviceNo);
        if (state) {//保存设备号文件
            FileUtil.saveDeviceFilePath(getContext(), deviceNo, gameId);
        }
    }

    private void readMetaData(Context context, String packageName) throws PackageManager.NameNotFoundException {
        //读取META_DATA信息
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        // The value is turned into text and then parsed, so a missing entry becomes the text null
        // and fails to parse with NumberFormatException.
        int appid = Integer.valueOf(String.valueOf(appInfo.metaData.get(CH_APP_ID)));
        // A missing key gives null here rather than the text null.
        String appkey = Objects.toString(appInfo.metaData.get(CH_APP_KEY), null);
        // An app id of 0 or a missing or empty key is rejected before anything is written.
        if(appid==0||TextUtils.isEmpty(appkey)){
            throw new WHException("Should configure AndroidManifest meteData <"+CH_APP_ID+"> and <"+CH_APP_KEY+">");
        }
        SdkSession.getInstance().setAppKey(appkey);
        SdkSession.getInstance().setAppId(appid);
        Log.d(TAG, "read MeteData,"+CH_APP_ID+":" + appid);
    }

    private void readXml(Context context) {
        //read asset directory,and parser assets/WHXMSDK/SourceInfo.xml
        InputStream is = null;
        try {
            is = context.getAssets().open(SOURCE_INFO_FILE_NAME);
            SourceInfo entry = XmlUtil.sourceInfodataParser(is);
            // The parsed entry is stored even when it is null; in that case only the log line is
            // skipped.
            SdkSession.getInstance().setSourceInfoEntry(entry);
            if(entry!=null)
            LogUtil.debugLog(TAG, "read SourceInfo.xml,UserId:" + entry.userId + ", SourceId:" + entry.sourceId + ", Version:"+entry.version);
        } catch (IOException e) {
            // An IOException inside the try becomes a WHException. The stream is still closed in
            // finally, and a failure to close it is ignored.
            throw new WHException("Should put resource file("+SOURCE_INFO_FILE_NAME+") in asset directory, and check the content!!!");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

    }
}
