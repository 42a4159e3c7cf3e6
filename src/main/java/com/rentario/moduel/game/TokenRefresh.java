package com.rentario.moduel.game;

import android.content.Context;

import com.rentario.http.IRequestListener;
import com.rentario.local.SdkSession;
import com.rentario.utils.LogUtil;
import com.rentario.utils.NetworkUtils;

/**
 * Gates token refreshes: both paths need a connected network and at least 10 seconds since the
 * last accepted refresh, tracked in the shared lastRefreshTime. refresh checks under the class
 * lock and hands off to the asynchronous request. tokenRefreshSync checks under the same lock and
 * then runs the blocking request.
 */
public class TokenRefresh {

    private static final String TAG = TokenRefresh.class.getSimpleName();


    public static boolean tokenRefreshSync(){
        SdkSession info = SdkSession.getInstance();
        if(!NetworkUtils.isNetworkConnected(info.getAppContext())){
            LogUtil.errorLog(TAG, "refresh token: no network");
            return false;
        }
        LogUtil.errorLog(TAG, "refresh token");
        // A negative gap means the clock moved back; reset and proceed. The gate takes the lock that
        // refresh holds, so only one caller passes it; the request itself runs outside the lock.
        synchronized (TokenRefresh.class) {
            // Say the last accepted refresh was at 100000 ms. A call at 104000 (gap 4000) is
            // rejected, while one at 111000 (gap 11000) passes and stamps 111000. A gap of exactly
            // 10000 matches no branch and passes without restamping.
            if(System.currentTimeMillis() - lastRefreshTime < 0){
                lastRefreshTime = System.currentTimeMillis();
            }else if(System.currentTimeMillis() - lastRefreshTime > 10 * 1000){
                lastRefreshTime = System.currentTimeMillis();
            }else if(System.currentTimeMillis() - lastRefreshTime < 10 * 1000){
                LogUtil.errorLog(TAG, "refresh token 10s interval");
                return false;
            }
        }
        return GameRequestApi.tokenRefreshSync();
    }

    /**
     * Starts at 0, so the first call after start always passes the interval check.
     */
    private static long lastRefreshTime = 0;
    public static synchronized void refresh(final IRequestListener<String> listener){
        Context context = SdkSession.getInstance().getAppContext();
        if(!NetworkUtils.isNetworkConnected(context)){
            LogUtil.errorLog(TAG, "refresh token: no network");
            // The listener learns of a rejection through code 0 and a null message, the same for
            // no network as for the interval.
            if(listener != null)listener.failed(0, null);
            return;
        }
        LogUtil.errorLog(TAG, "refresh token");
        if(System.currentTimeMillis() - lastRefreshTime < 0){
            lastRefreshTime = System.currentTimeMillis();
        }else if(System.currentTimeMillis() - lastRefreshTime > 10 * 1000){
            lastRefreshTime = System.currentTimeMillis();
        }else if(System.currentTimeMillis() - lastRefreshTime < 10 * 1000){
            LogUtil.errorLog(TAG, "refresh token 10s interval");
            if(listener != null)listener.failed(0, null);
            return;
        }
        GameRequestApi.tokenRefresh(listener);
    }

}
