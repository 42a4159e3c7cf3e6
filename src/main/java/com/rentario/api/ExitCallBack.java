package com.rentario.api;

/**
 * Told when the player confirms leaving the game; the process is killed right after it returns.
 */
public interface ExitCallBack {
    /**
     * 退出游戏的回调
     */
    void exit();
}
