/*
 * Wraps SpUtil with named static getters and setters for values the SDK keeps across launches.
 * These cover update prompt data, the ad picture url, link and time, one-way flags, the phone and
 * real-name binding reminder times, the floating button position, the last pay type and the user
 * location. Each method maps to one fixed key, except the HTML update time, which adds a
 * caller-given name to its key. When nothing has been stored, each getter returns a fixed default
 * or one the caller passes, so that default marks first use.
 */
package com.rentario.local;

import android.content.Context;

import com.rentario.moduel.login.LoginUserInfo;
import com.rentario.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class DataStorage {
    /**
     * Each key names one entry in SpUtil's store, and renaming a string loses whatever was saved
     * under the old key. The public keys can also be read or written directly from other classes.
     */
    private static final String KEY_AD_PIC_URL = "ad_url_";
    private static final String KEY_AD_PIC_LINK = "ad_link_";
    private static final String KEY_AD_PIC_TIME = "ad_time_";
    private static final String KEY_IMEI = "imei_";
    public static final String KEY_READ_OLD_INFO = "old_";

    private static final String KEY_UPDATE_FORCE = "update_force_";
    private static final String KEY_UPDATE_URL = "update_url_";
    private static final String KEY_UPDATE_CONTENT = "update_content_";
    private static final String KEY_UPDATE_VERSION = "update_version_";
    private static final String KEY_AUTH_PAY = "auth_pay_"; // 认证用户的付款次数
    private static final String KEY_NOT_BOUND_PHONE_TIME = "not_bound_phone_time_whyyb_";
    private static final String KEY_NOT_BOUND_REALNAME_TIME = "not_bound_realname_time_whyyb_";
    private static final String KEY_HTML_UPDATE = "html_";
    public static final String KEY_FLOAT_IS_LEFT = "fil_"; // 浮标是否在左边
    public static final String KEY_FLOAT_X = "fx_"; // 浮标的x坐标
    public static final String KEY_FLOAT_Y = "fy_"; //浮标的y坐标
    private static final String KEY_FIRST_SHOW_FLOAT_TIP = "ft_"; //首次显示浮标
    private static final String KEY_LAST_PAY_TYPE = "pt_"; //最后一次支付方式
    private static final String KEY_LOCATION = "location_"; //用户位置
    private static final String KEY_LOCATION_TIMESTAMPS = "location_lasttime_"; //用户位置上传时间

    public static void saveUpdateForce(Context context, int force) {
        SpUtil.putInt(context, KEY_UPDATE_FORCE, force);
    }

    /**
     * Returns 0 until saveUpdateForce has stored a value.
     */
    public static int getUpdateForce(Context context) {
        return SpUtil.getInt(context, KEY_UPDATE_FORCE, 0);
    }

    public static void saveUpdateUrl(Context context, String url) {
        SpUtil.putString(context, KEY_UPDATE_URL, url);
    }

    public static String getUpdateUrl(Context context) {
        return SpUtil.getString(context, KEY_UPDATE_URL, "");
    }

    public static void saveUpdateContent(Context context, String content) {
        SpUtil.putString(context, KEY_UPDATE_CONTENT, content);
    }

    public static String getUpdateContent(Context context) {
        return SpUtil.getString(context, KEY_UPDATE_CONTENT, "");
    }

    /**
     * The count stops at 2. A stored 0 becomes 1, 1 becomes 2, and at 2 or above nothing is
     * written.
     */
    public static void savePayCount(Context context) {
        int payCount = getPayCount(context);
        if (payCount <= 1) {
            SpUtil.putInt(context, KEY_AUTH_PAY, payCount + 1);
        }

    }


    public static int getPayCount(Context context) {
        return SpUtil.getInt(context, KEY_AUTH_PAY, 0);
    }


    /**
     * One-way flag: no method here sets it back to false. oldInfoReaded works the same way.
     */
    public static void IMEIActived(Context context) {
        SpUtil.putBoolean(context, KEY_IMEI, true);
    }

    public static boolean isIMEIActived(Context context) {
        return SpUtil.getBoolean(context, KEY_IMEI, false);
    }

    public static void oldInfoReaded(Context context) {
        SpUtil.putBoolean(context, KEY_READ_OLD_INFO, true);
    }

    public static boolean isOldInfoReaded(Context context) {
        return SpUtil.getBoolean(context, KEY_READ_OLD_INFO, false);
    }

    public static void saveAdPicUrl(Context context, String url) {
        SpUtil.putString(context, KEY_AD_PIC_URL, url);
    }

    /**
     * Unlike the update getters, which return an empty string, the ad getters return null when
     * nothing is stored.
     */
    public static String getAdPicUrl(Context context) {
        return SpUtil.getString(context, KEY_AD_PIC_URL, null);
    }

    public static void saveAdPicLink(Context context, String link) {
        SpUtil.putString(context, KEY_AD_PIC_LINK, link);
    }

    public static String getAdPicLink(Context context) {
        return SpUtil.getString(context, KEY_AD_PIC_LINK, null);
    }

    /**
     * Stores the current wall-clock time in milliseconds. getAdPicLastUpdateTime returns 0 until
     * the first save.
     */
    public static void saveAdPicUpdateTime(Context context) {
        SpUtil.putLong(context, KEY_AD_PIC_TIME, System.currentTimeMillis());
    }

    public static long getAdPicLastUpdateTime(Context context) {
        return SpUtil.getLong(context, KEY_AD_PIC_TIME, 0);
    }

    public static void saveNotBoundRealNameTime(Context context, long dateTime) {
        SpUtil.putLong(context, KEY_NOT_BOUND_REALNAME_TIME, dateTime);
    }

    /**
     * Stores and returns whatever time value the caller passes. The getter returns 0 when none has
     * been saved, and the phone pair below works the same way.
     */
    public static long getNotBoundRealNameTime(Context context) {
        return SpUtil.getLong(context, KEY_NOT_BOUND_REALNAME_TIME, 0);
    }

    public static void saveNotBoundPhoneTime(Context context, long dateTime) {
        SpUtil.putLong(context, KEY_NOT_BOUND_PHONE_TIME, dateTime);
    }

    public static long getNotBoundPhoneTime(Context context) {
        return SpUtil.getLong(context, KEY_NOT_BOUND_PHONE_TIME, 0);
    }

    /**
     * The key is the prefix plus name, so each name keeps its own time. For example, the name
     * index uses the key html_index.
     */
    public static void saveHtmlUpdateTime(Context context, String name) {
        SpUtil.putLong(context, KEY_HTML_UPDATE + name, System.currentTimeMillis());
    }

    public static long getHtmlLastUpdateTime(Context context, String name) {
        return SpUtil.getLong(context, KEY_HTML_UPDATE + name, 0);
    }

    /**
     * Written one after another under three separate keys.
     */
    public static void saveFloatPosition(Context context, boolean isLeft, int x, int y) {
        SpUtil.putBoolean(context, KEY_FLOAT_IS_LEFT, isLeft);
        SpUtil.putInt(context, KEY_FLOAT_X, x);
        SpUtil.putInt(context, KEY_FLOAT_Y, y);
    }

    /**
     * With nothing stored, the button sits on the left at x 0, y 400, matching the defaults of
     * getFloatX and getFloatY.
     */
    public static boolean isFloatLeft(Context context) {
        return SpUtil.getBoolean(context, KEY_FLOAT_IS_LEFT, true);
    }

    public static int getFloatX(Context context) {
        return SpUtil.getInt(context, KEY_FLOAT_X, 0);
    }

    public static int getFloatY(Context context) {
        return SpUtil.getInt(context, KEY_FLOAT_Y, 400);
    }

    public static void setFloatTipShowStatus(Context context, boolean isShow) {
        SpUtil.putBoolean(context, KEY_FIRST_SHOW_FLOAT_TIP, isShow);
    }

    /**
     * Returns false until setFloatTipShowStatus(true) has been called.
     */
    public static boolean hasShownFloatTip(Context context) {
        return SpUtil.getBoolean(context, KEY_FIRST_SHOW_FLOAT_TIP, false);
    }

    public static void saveLastPayType(Context context, int payType) {
        SpUtil.putInt(context, KEY_LAST_PAY_TYPE, payType);
    }

    /**
     * The caller supplies the value returned when no pay type has been saved.
     */
    public static int getLastPayType(Context context, int def) {
        return SpUtil.getInt(context, KEY_LAST_PAY_TYPE, def);
    }

    private static List<String> getUserList() {
        List<String> userList = null;
        List<LoginUserInfo> list = SdkSession.getInstance().getUserList();
        if (list != null && list.size() > 0) {
            userList = new ArrayList<>();
            for (LoginUserInfo info : list) {
                userList.add(info.userName);
            }
        }
        return userList;
    }

    /**
     * Saving a location also stamps the current time, so getLocationLastTime tells how old the
     * stored location is. Until the first save, the time is 0 and the location is an empty string.
     */
    public static void saveLocation(Context context, String location) {
        SpUtil.putString(context, KEY_LOCATION, location);
        SpUtil.putLong(context, KEY_LOCATION_TIMESTAMPS, System.currentTimeMillis());
    }

    public static long getLocationLastTime(Context context) {
        return SpUtil.getLong(context, KEY_LOCATION_TIMESTAMPS, 0);
    }

    public static String getLocation(Context context) {
        return SpUtil.getString(context, KEY_LOCATION, "");
    }
}
