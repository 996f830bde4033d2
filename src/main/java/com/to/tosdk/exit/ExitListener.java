/*
 * Exit dialog result: onExit on confirm, onCancel on the cancel button or the back key.
 */
package com.to.tosdk.exit;

/**
 * 退出弹窗回调
 */
public interface ExitListener {
    void onExit();
    void onCancel();
}
