/*
 * Static slot for the pending ExitListener; ToExitDialog calls it once and then clears it.
 */
package com.to.tosdk.exit;

/**
 * 业务：退出弹窗
 */
public class ExitListenerHolder {

    public static ExitListener listener;
}
