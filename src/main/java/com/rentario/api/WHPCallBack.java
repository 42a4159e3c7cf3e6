package com.rentario.api;

/**
 * Success receives the server order id that was sent to Xiaomi as the CP order id; failed receives
 * the Xiaomi pay result code.
 */
public interface WHPCallBack {
    /**
     * 充值成功的回调
     * @param sdkOrder
     */
    void success(String sdkOrder);

    /**
     * 充值失败的回调
     * @param errorCode
     * @param message
     */
    void failed(int errorCode , String message);
}
