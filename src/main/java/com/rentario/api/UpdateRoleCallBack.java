package com.rentario.api;

/**
 * Outcome of WHSdk.updateLevel.
 */
public interface UpdateRoleCallBack {
    /**
     * 成功的回调
     */
    void success();

    /**
     * 失败的回调
     * @param msg
     */
    void failed(String msg);
}
