package com.rentario.api;

/**
 * Outcome of WHSdk.login: the platform's user name, user id and token, or a readable message.
 */
public interface LoginCallBack {
    /**
     * 登录成功的回调
     */
    void success(String userName, String userId, String token);

    /**
     * 登录失败的回调
     * @param msg
     */
    void failed(String msg);
}
