/*
 * Holds the shared constants of the HTTP layer: server hosts, the success code, fallback error
 * texts, the separators and field name of the signed request body, short request keys, reply field
 * keys and the token-invalid marker. Only isTokenInvalid has logic. BaseHttpCallBack and
 * HttpClient both call it to choose between a token refresh with resend and an ordinary failure.
 */
package com.rentario.http;

import android.text.TextUtils;

public class HttpConsts {

    /**
     * The success code in the reply envelope; getSuccessJson and postSyncJson accept a reply only
     * when its code equals this.
     */
    public static final int CODE_SUCCESS = 200;

    /**
     * Both hosts end with a slash, so a path appended to them needs no leading slash.
     */
    public static final String HOST_PASSPORT = "http://passport.sdk-platform.example/";

    public static final String HOST_CHP = "http://pay.sdk-platform.example/";

    /**
     * ERROR_JSON_EXCEPTION is handed to listener.failed as the message when a reply is not JSON,
     * so callers see this exact text.
     */
    public static final String ERROR_JSON_EXCEPTION = "error_json_exception";
    public static final String ERROR_RESPONSE_NULL = "error_response_null";
    public static final String ERROR_RESPONSE_RESULT_NULL = "error_response_result_null";
    //参数非法错误
    public static final String ERROR_CODE_PARAMS_VALID = "未知错误,接收参数失败(120)";
    /**
     * Name of the single form field that carries the encoded parameters, and the prefix of the
     * WebView body; RESULT_PARAMS_DATA uses the same text for the reply payload.
     */
    public static final String POST_PARAMS_DATA = "data";
    /**
     * These two join the sorted key=value pairs that get signed, so changing either one changes
     * every signature.
     */
    public static final String STR_EQUAL_OPERATION = "=";
    public static final String STR_SPLICE_SYMBOL = "&";
    /**
     * Keys under which values go into the request map; each appears in the signed string and in
     * the Base64 JSON, so renaming one changes both the signature and what is sent.
     */
    public static final String PARAMS_PASSWORD = "pw";

    /**
     * token
     */
    public static final String PARAMS_TOKEN = "t";
    public static final String PARAMS_SESSION_ID = "ssid";

    /**
     * 请求参数
     */
    public static final String PARAMS_SDK_VERSION = "v";

    public static final String PARAMS_PLATFORM_ID = "pf";

    public static final String PARAMS_GAME_ID = "g";

    public static final String PARAMS_FROM = "fr";

    /**
     * Added by getBodyParameter after signing, so it is not part of the string it signs unless it
     * was already there; token retries call params.clearSn before resending.
     */
    public static final String PARAMS_SIGNATURE = "sn";

    public static final String PARAMS_SERIAL_NUMBER = "ssn";

    public static final String PARAMS_TIMESTAMP = "ts";

    public static final String PARAMS_MOBILE_TYPE = "mt";

    public static final String PARAMS_DEVICE_ID = "di";

    public static final String PARAMS_NETWORK_TYPE = "nw";

    public static final String PARAMS_OPERATOR = "no";

    public static final String PARAMS_IS_SIMULATOR = "sl";
    
    public static final String PARAMS_IMEI = "im";

    public static final String PARAMS_ANDROID_ID = "ai";

    public static final String PARAMS_OAID = "oaid";
    //注册登录获取自动登录标识tk
    public static final String PARAMS_AUTO_TOKEN = "at";
    /**
     * 用于唯一标识设备
     */
    public static final String PARAMS_DEVICE_NO = "dn";

    public static final String PARAMS_GAME_VERSION = "gv";

    public static final String PARAMS_H5_FILE = "hf";

    public static final String PARAMS_H5_HASH = "hh";

    /* 支付相关参数 -- start */
    public static final String PARAMS_CHP_TYPE = "pt";//充值平台编号
    public static final String PARAMS_SDK_ORDER = "so";//SDK订单号

    public static final String PARAMS_CHANGE_PASSWORD = "pwd";//修改密码

    public static final String PARAMS_CP_SID = "ps";//CP应用编号

    public static final String PARAMS_CP_ORDER_NO = "co";//CP订单号

    public static final String PARAMS_ORDER_AMT = "oa";//订单金额

    public static final String PARAMS_GAME_MONEY = "gm";//游戏货币
    public static final String PARAMS_COUPON_AMT = "cpa";//代金券金额

    public static final String PARAMS_GAME_PRODUCTDESC = "pd";//产品描述

    public static final String PARAMS_GAME_PRODUCT = "gp";//选择的游戏货币所对应钱数

    public static final String PARAMS_GAME_EXTRA = "ge";//扩展信息

    public static final String PARAMS_NEED_SILVER = "ns";//游戏渠道需要返回的银子（点）个数

    public static final String PARAMS_NEED_CHB = "nc";//游戏渠道需要返回的代金券个数

    public static final String PARAMS_BURY_DATA = "bd";//埋点数据

    /**
     * Same key as PARAMS_CHP_TYPE; a request map holds one value per key, so setting both keeps
     * only the later value.
     */
    public static final String PARAMS_PAY_TYPE = "pt";//充值方式
    /* 支付相关参数 -- end */

    public static final String PARAMS_QUESTION_ANSWER = "qa";

    public static final String PARAMS_USER_PHONE = "mb";

    public static final String PARAMS_BIND_PHONE ="bm";

    public static final String PARAMS_CP_S_NAME = "pn";

    public static final String PARAMS_QDURL = "notify_url";

    /**
     * Same key as PARAMS_GAME_PRODUCT, so the two cannot both be sent in one map.
     */
    public static final String PARAMS_GAME_PRODUCTNAME = "gp";

    /**
     * Here code is a request key; RESULT_PARAMS_CODE uses the same text in replies, which are
     * separate objects, so the two do not collide.
     */
    public static final String PARAMS_LOGIN_PHONE_CODE = "code";

    public static final String PARAMS_MSG_ID = "mi";

    public static final String PARAMS_MSG_IMG_TYPE ="mit";

    public static final String PARAMS_MSG_READ_ID = "mid";

    public static final String PARAMS_REWARD_ID = "rwi";

    public static final String PARAMS_RETURN_ACCOUNT = "ra";

    public static final String PARAMS_AUTH_CODE = "ac";
    //渠道登录接口用户名+密码类型type
    public static final String PARAMS_USER_TYPE = "ut";

    public static final String PARAMS_CHANNEL_USER_ID = "cu";

    public static final String PARAMS_COUPON_CODE = "cpc";
    //第三方登录或注册接入凭证
    public static final String PARAMS_THIRD_ACCESS_TOKEN = "tat";
    public static final String PARAMS_THIRD_ACCOUNT = "ta";
    //第三方用户登录平台标志
    public static final String PARAMS_THIRD_PLATFORM = "tp";
    /* 角色信息相关 -- start */
    public static final String PARAMS_SERVER_ID = "si";
    public static final String PARAMS_ROEL_ID = "ri";
    public static final String PARAMS_ROLE_NAME = "rn";
    public static final String PARAMS_ROLE_LEVEL= "rl";
    public static final String PARAMS_CP_ROLE_ID = "cr";
    /* 角色信息相关 -- end */

    //纬度
    public static final String PARAMS_LATITUDE = "la";
    //经度
    public static final String PARAMS_LONGITUDE = "lg";

    public static final String PARAMS_USER_ID = "ui";

    public static final String PARAMS_USER_NAME = "un";

    public static final String PARAMS_USER_WALLET = "uw";

    public static final String PARAMS_SOURCE_ID = "sid";//子渠道

    public static final String PARAMS_EMAIL = "e";

    /******************返回公共参数*******************************/
    public static final String RESULT_PARAMS_CODE = "code";
    public static final String RESULT_PARAMS_MSG = "msg";
    public static final String RESULT_PARAMS_DATA = "data";
    /*********************************************************/
    public static final String RESULT_PARAMS_USER_NAME = "username";
    public static final String RESULT_PARAMS_PASSWORD = "passwd";
    public static final String RESULT_PARAMS_SELLER = "seller";
    public static final String RESULT_PARAMS_PARTNER = "partner";
    public static final String RESULT_PARAMS_TN = "tn";
    public static final String RESULT_PARAMS_PSW = "psw";
    public static final String RESULT_PARAMS_USER_ID = "userid";
    /**
     * Same text as PARAMS_QDURL, but this one is read from replies, not put into requests.
     */
    public static final String RESULT_PARAMS_NOTIFY_URL = "notify_url";
    public static final String RESULT_PARAMS_CHB = "chb";//代金券

    public static final String RESULT_PARAMS_SILVER = "silver";//点数

    /* 增值服务相关 -- start*/
    public static final String RESULT_PARAMS_IMG_LINK = "img_link";
    public static final String RESULT_PARAMS_IMG_URL = "img_url";

    /* 通用-- start */
    public static final String RESULT_PARAMS_SERVER_ID = "server_id";
    public static final String RESULT_PARAMS_NICK_NAME = "nickname";
    public static final String RESULT_PARAMS_VERSION_CODE = "version_code";
    public static final String RESULT_PARAMS_GAME_UPDATE_CONTENT = "version_state";
    public static final String RESULT_PARAMS_GAME_UPDATE_URL = "apk_url";
    public static final String RESULT_PARAMS_IS_BIND_PHONE = "is_bind_mobile";
    public static final String RESULT_PARAMS_IS_REAL_NAME = "is_bind_sfz";
    public static final String RESULT_PARAMS_IDENTITY_TYPE = "identity_type";
    public static final String RESULT_PARAMS_QID = "qid";
    public static final String RESULT_PARAMS_H5_URL = "h5_url";
    public static final String RESULT_PARAMS_EMAIL = "email";
    public static final String RESULT_PARAMS_AUTO_TOKEN = "auto_token";
    public static final String RESULT_PARAMS_CHD = "chd";//抵扣比例

    public static final String RESULT_PARAMS_USER_FLAG = "user_flag";//是否有子账号
    public static final String RESULT_PARAMS_AUTH_IDENTITY = "auth_identity";//是否实名认证
    public static final String RESULT_PARAMS_PAY_IDENTITY = "pay_identity_type";//充值是否实名

    public static final String RESULT_PARAMS_ROLE_ID = "role_id";
    public static final String RESULT_PARAMS_MOBILE = "mobile";
    public static final String RESULT_PARAMS_ACCOUNT_FACE = "accountface";
    public static final String RESULT_PARAMS_SESSION_ID = "session_id";
    public static final String RESULT_PARAMS_TOKEN = "token";
    public static final String RESULT_PARAMS_RSA_PRIVATE = "rsa_private";
    public static final String RESULT_PARAMS_TOKEN_ID = "token_id";
    public static final String RESULT_PARAMS_USER_VIP = "vip";

    public static final String RESULT_PARAMS_SDK_ORDER_NO= "sdk_orderno";

    public static final String RESULT_PARAMS_CHP_SORT= "pay_sort";//支付平台列表

    public static final String RESULT_PARAMS_MSG_CONTENT = "msg_content";//消息正文
    public static final String RESULT_PARAMS_MSG_LINK = "msg_link";//消息跳转链接

    public static final String RESULT_PARAMS_MSG_ID = "msg_id";
    public static final String RESULT_PARAMS_MSG_TYPE = "msg_type";
    public static final String RESULT_PARAMS_MSG_SHOW_TYPE = "msg_show_type";
    public static final String RESULT_PARAMS_MSG_EXPIRE_TIME = "msg_expire_time";

    // token失效标识
    public static final String ERROR_MSG_TOKEN_INVALID = "[206]";

    /**
     * True when code is 206 or the message begins with [206]. E.g. (500, "[206]expired") and (206,
     * null) give true, while (500, " [206]") gives false because the leading space breaks
     * startsWith. A null or empty message leaves the decision to code alone.
     */
    public static boolean isTokenInvalid(int code, String errorMsg){
        boolean msgOk = false;
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.startsWith(ERROR_MSG_TOKEN_INVALID)) {
            msgOk = true;
        }
        return (code == 206) || msgOk;
    }
}
