package com.obbenix.android.gempaysdk;

/**
 * 
 *  退出回调
 */
public interface GemPlantExitListener {
    /**
     * 确认退出游戏
     */
    void onExit();

    /**
     * 取消退出
     */
    void onCancel();
}
