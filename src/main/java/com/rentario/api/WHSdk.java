/*
 * Static facade the game calls for the whole SDK: applicationCreate reads the device id or OAID
 * and starts MiCommplatform with the app id and key from manifest meta-data, init hands the
 * activity to InitMgr, and the activity lifecycle calls are forwarded to MiCommplatform. Login,
 * exit, real-name checks and role reports go straight to the XMSdkManager singleton. Payment runs
 * in two steps: pay packs the role and amount into a GameMoneyInfo, getOrder asks the server for
 * an order id, and only then does XMSdkManager.pay open the Xiaomi payment. enterGame and
 * updateLevel write role data into the shared GameInfo held by SdkSession before issuing their
 * requests.
 */
package com.rentario.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.rentario.http.IRequestListener;
import com.rentario.local.SdkSession;
import com.rentario.moduel.game.GameHelper;
import com.rentario.moduel.game.GameInfo;
import com.rentario.moduel.game.GameRequestApi;
import com.rentario.moduel.init.InitMgr;
import com.rentario.moduel.whp.GameMoneyInfo;
import com.rentario.moduel.whp.RequestApi;
import com.rentario.ui.widget.LoadingDialog;
import com.rentario.ui.widget.WHToast;
import com.rentario.utils.LogUtil;
import com.rentario.utils.MiitHelper;
import com.rentario.utils.SimulatorUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class WHSdk {

    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    /**
     * When false, pay skips the loading dialog; getOrder still calls LoadingDialog.stop either
     * way.
     */
    private static boolean showProgress = true;

    /**
     * Set only by applicationCreate: it becomes empty when a device id was read or on an emulator,
     * and otherwise takes the id string the MiitHelper callback delivers.
     */
    private static String oaid = "";
    /**
     * Read inside the MiitHelper callback, so clearing it before the ids arrive keeps oaid empty
     * even on a supported device.
     */
    private static boolean isSupportOaid = true;

    /**
     * Throwing here, not only being private, keeps even reflective construction from producing an
     * instance; every member of the class is static.
     */
    private WHSdk(){
        throw new WHSdkException();
    }

    /**
     * Affects only later pay calls, and the flag is shared by the whole process.
     */
    public static void showProgress(boolean show){
        showProgress = show;
    }
    
    /**
     * 初始化sdk
     *
     * @param context
     */

    public static void init(final Activity context, int orientation, Runnable run) {
        if (context == null) {
            throw new WHSdkException("Argument 'context' in Methed 'WHSdk.init' can't be null !!!");
        }
        //读取meta-data相关信息
        try {
            context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // run is passed through to InitMgr unchanged; when it runs is decided there.
        InitMgr.init(context, run);
    }
    
    public static void handleBackAction(Activity activity , ExitCallBack exitCallback){
        SdkSession.isContextNull(activity);
        XMSdkManager.getInstance().exit(activity,exitCallback);
    }


    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        WHSdk.isSupportOaid = isSupportOaid;
    }

    public static String getOaid() {
        return oaid;
    }
    /**
     * Meant for Application.onCreate. All work is skipped in any process whose name differs from
     * the package name, so secondary processes neither read ids nor initialise MiCommplatform.
     */
    public static void applicationCreate(Context context) {

        Log.d("WHSdk", "applicationCreate");
        // This is null when no running process matched this pid. That also takes the multi-process
        // branch, since equals(null) is false.
        String processName = getProcessName(context);
        if (!context.getPackageName().equals(processName)) {
            Log.e("WHSdk", "multi process:" + processName);
        } else {
            // Any exception here is swallowed, and oaid keeps its current value. A device id that
            // can't be read (SecurityException without phone permission, and always on API 29+)
            // counts as none.
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = null;
                try {
                    deviceId = tm.getDeviceId();
                } catch (SecurityException e) {
                }
                // Example: on API 30 the first test is false whatever the device id, so unless the
                // device is an emulator the MIIT lookup runs; on API 28 with a readable id, oaid
                // is set to empty and no lookup happens.
                if ((Build.VERSION.SDK_INT <= 28 && deviceId != null
                        && !TextUtils.isEmpty(deviceId))
                        ||SimulatorUtil.isEmulator(context)) {
                    oaid = "";
                } else {

                    // The MIIT library entry is initialised before MiitHelper asks it for ids.
                    JLibrary.InitEntry(context);
                    MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                        @Override
                        public void OnIdsAvalid(String ids) {
                            // Both null and an empty string count as no OAID.
                            if (isSupportOaid() && ids != null && !TextUtils.isEmpty(ids)) {
                                oaid = ids;
                            } else {
                                oaid = "";
                            }
                        }
                    });
                    miitHelper.getDeviceIds(context.getApplicationContext());

                }
            } catch (Exception e) {
            }

            // Read again here, outside the swallowed try above, to get the Xiaomi app id and key.
            ApplicationInfo ai = null;
            try {
                ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //去掉meta-data值的前两位前缀
            String AppId = String.valueOf(ai.metaData.get("XM_AppID")).substring(2);
            // Both values must be at least two characters long after String.valueOf, or substring
            // throws StringIndexOutOfBoundsException.
            String AppKey = String.valueOf(ai.metaData.get("XM_AppKey")).substring(2);
            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId(AppId);
            appInfo.setAppKey(AppKey);
            // Both listener methods only write a debug log; the login methods and game config
            // passed in are not kept.
            MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
                @Override
                public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                    LogUtil.debugLog("");
                }

                @Override
                public void onMiSplashEnd() {
                    //这个开发者不用管，闪屏结束的回调
                    LogUtil.debugLog("");
                }
            });
        }
    }

    /**
     * Scans every running process of the app; if several matched the pid, the last one would win,
     * and any exception yields null.
     */
    private static String getProcessName(Context context) {
        String sCurProcessName = null;
        try {
            int pid = android.os.Process.myPid();

            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    sCurProcessName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sCurProcessName;
    }

    /**
     * Forwards the main activity's creation to MiCommplatform; onDestroy below is its counterpart.
     */
    public static void onCreate(Activity activity) {
        MiCommplatform.getInstance().onMainActivityCreate(activity);

    }
    
    /**
     * 登录
     *
     * @param activity
     * @param callback
     */
    public static void login(Activity activity, LoginCallBack callback) {
        // The result arrives on callback through XMSdkManager, after both the Xiaomi login and the
        // server-side thirdLogin.
        SdkSession.isContextNull(activity);
        XMSdkManager.getInstance().login(activity,callback);
    }
    
    /**
     * 支付-购买元宝      （不要写商品名  不要写商品名  不要写商品名  不要写商品名）
     *
     * @param activity      arg1.input  调用支付的Activity
     * @param gameOrderNo   游戏官方的订单号
     * @param money         arg3.input  金额（单位  元）
     * @param balance       arg4.input  玩家金额
     * @param vip            arg5.input  玩家VIP等级 （没有可传空）
     * @param ROLE_LEVEL    arg6.input  玩家等级
     * @param Gang          arg7.input  玩家帮派     （没有可传空）
     * @param ROLE_NAME     arg8.input  角色名称     （没有可传空）
     * @param ROLE_ID       arg9.input  角色ID       （没有可传空）
     * @param SERVER_NAME  arg10.input  服务器名称  （没有可传空）
     * @param gamePayExtra arg11.input  平台扩展字段
     * @param payCallback  arg12.input  支付回调(返回订单id)
     */


    public static void pay(Activity activity, String gameOrderNo, int money, int balance, String vip, int ROLE_LEVEL, String Gang, String ROLE_NAME, String ROLE_ID, String SERVER_NAME, String gamePayExtra, WHPCallBack payCallback) {
        // Values are copied into GameMoneyInfo as given, and nullable strings are carried through
        // as null.
        SdkSession.isContextNull(activity);
        GameMoneyInfo info = new GameMoneyInfo();
        info.gameOrderNo = gameOrderNo;
        info.money = money;
        info.balance = balance;
        info.vip = vip;
        info.ROLE_LEVEL = ROLE_LEVEL;
        info.Gang = Gang;
        info.ROLE_NAME = ROLE_NAME;
        info.ROLE_ID = ROLE_ID;
        info.SERVER_NAME = SERVER_NAME;
        info.gamePayExtra = gamePayExtra;
        // The dialog is stopped in both branches of getOrder.
        if (showProgress)
            LoadingDialog.start(activity);
        // The Xiaomi payment opens only after the server returns an order id, which getOrder
        // handles asynchronously.
        getOrder(activity,info, payCallback);
    }


    private static void getOrder(final Activity context, final GameMoneyInfo info, final WHPCallBack payCallback) {
        // On failure the player only sees a toast with the server message; payCallback gets no
        // call in that branch.
        RequestApi.getOrder(58 ,info, context, new IRequestListener<List<String>>() {
            @Override
            public void success(List<String> result) {
                LoadingDialog.stop();
                // Index 0 is the order id handed to Xiaomi and returned on success.
                String sdkOrder = result.get(0);
                XMSdkManager.getInstance().pay(context,sdkOrder,info,payCallback);
            }

            @Override
            public void failed(int code, String errorMsg) {
                LoadingDialog.stop();
                WHToast.show(context , "获取订单号失败：" + errorMsg);
            }
        });
    }

    /**
     * 获取角色信息进入游戏
     * @param activity
     * @param serverNo
     * @param serverName
     * @param roleId
     * @param roleName
     * @param roleLevel
     */
    
    public static void enterGame(final Activity activity,String serverNo,String serverName,String roleId,String roleName,int roleLevel,EnterGameCallBack callback){
        // The session's existing GameInfo is reused and changed in place, so fields not set here
        // keep their values from earlier calls; a fresh one is made only when none exists.
        GameInfo info = SdkSession.getInstance().getGameInfo();
        if (info == null) {
            info = new GameInfo();
        }
        info.serverNo = serverNo;
        info.serverName = serverName;
        info.roleId = roleId;
        info.roleName = roleName;
        // Stored as text, so 35 becomes "35".
        info.roleLevel = String.valueOf(roleLevel);
        // The updated info is put back into the session before GameHelper.enterGame is called.
        SdkSession.getInstance().setGameInfo(info);

        GameHelper.enterGame(activity,callback,false);
    }
    
    /**
     * 升级
     */
    public static void updateLevel(String roleName,int roleLevel,UpdateRoleCallBack callback){
        // Only the name and level change. Server and role id stay as the last enterGame set them,
        // or null on a fresh GameInfo.
        GameInfo info = SdkSession.getInstance().getGameInfo();
        if (info == null) {
            info = new GameInfo();
        }

        info.roleName = roleName;
        info.roleLevel = String.valueOf(roleLevel);
        SdkSession.getInstance().setGameInfo(info);
        // No data is passed to levelUp; the session was updated just above. A null callback is
        // allowed and simply gets no result.
        GameRequestApi.levelUp(new IRequestListener<String>() {
            @Override
            public void success(String result) {
                if(callback!=null){
                    callback.success();
                }
            }

            @Override
            public void failed(int code, String errorMsg) {
                if(callback!=null){
                    callback.failed(errorMsg);
                }
            }
        });
    }

    /* 实名验证*/
    public static void RealName(Activity activity , RealNameCallBack realNameCallBack){
        // The result reaches realNameCallBack through XMSdkManager as success with age, exit, or
        // failed.
        XMSdkManager.getInstance().realName(activity,realNameCallBack);
    }


    public static void doReportUserGameInfoData(Activity activity,String serverNo,String serverName,String roleId,String roleName,int role_level){
        XMSdkManager.getInstance().doReportUserGameInfoData(activity,serverNo,serverName,roleId,roleName,role_level);
    }


    /**
     * Forwards the main activity's destruction to MiCommplatform.
     */
    public static void onDestroy() {
        MiCommplatform.getInstance().onMainActivityDestory();
    }
    
    
}
