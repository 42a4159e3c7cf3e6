package com.rentario.api;

/**
 * Outcome of WHSdk.enterGame; failed carries a readable message.
 */
public interface EnterGameCallBack {
    /**
     * 成功的回调
     */
    void success();
    /**
     * 失败的回调
     * @param errorMsg
     */
    void failed(String errorMsg);
}
