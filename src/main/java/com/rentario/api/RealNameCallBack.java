/*
 * Receives the result of the Xiaomi real-name check: passed with age, closed, or failed.
 */
package com.rentario.api;

public interface RealNameCallBack {
    /**
     * 实名验证通过
     */
    void success(int age);

    /**
     * 未实名的时候弹出窗口，点击退出时
     */
    void exit();

    /**
     * 验证失败
     */
    void failed();
}
