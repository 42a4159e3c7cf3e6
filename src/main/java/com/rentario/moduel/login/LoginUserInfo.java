/*
 * Holds one account's login data for the session and the user database.
 */
package com.rentario.moduel.login;

public class LoginUserInfo {
    public String userId;
    public String userName;//用户名
    public String passwd;//密码
    public int loginCount;//登录次数
    public String token;
    public String autoToken;
}
