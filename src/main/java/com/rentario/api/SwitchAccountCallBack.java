package com.rentario.api;

/**
 * Told when SwitchAccountMgr has reloaded the local data.
 */
public interface SwitchAccountCallBack {
    /**
     * 切换完成
     */
    void finish();
}
