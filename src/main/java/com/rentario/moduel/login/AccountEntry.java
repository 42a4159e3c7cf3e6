/*
 * Holds account profile fields as strings, with getGender turning the gender text into a number.
 */
package com.rentario.moduel.login;

import android.text.TextUtils;

public class AccountEntry {
    /**
     * 用户id
     */
    public String userId;

    /**
     * 用户昵称
     */
    public String nickName;

    /**
     * 绑定手机
     */
    public String boundMobile;

    /**
     * 微信号
     */
    public String wx;

    /**
     * QQ
     */
    public String qq;
    /**
     * VIP标志
     */
    public String vip;
    /**
     * 1:男 2:女 其他：未知
     */
    public String gender;

    /**
     * 进入个人中心的url
     */
    public String mainWebUrl;

    /**
     * 赠金券url
     */
    public String giftWebUrl;

    /**
     * QQ群
     */
    public String qqClubKey;

    /**
     * QQ群号
     */
    public String qqClub;

    /**
     * Only the exact strings 1 and 2 map to 1 and 2. Null, empty or any other text, such as "3" or
     * " 1", gives 0.
     */
    public int getGender(){
        int sex=0;
        if(!TextUtils.isEmpty(gender)){
            if("1".equals(gender)){
                sex=1;
            }else if("2".equals(gender)){
                sex=2;
            }
        }
        return sex;
    }
}
