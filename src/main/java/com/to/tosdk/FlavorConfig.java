/*
 * Flavor switch read by BaseToSdk.initAfterAgreed; this build always enables withdraw.
 */
package com.to.tosdk;

public class FlavorConfig {
    // 是否使用提现模块
    public boolean isUseWithdrawModule() {
        return true;
    }
}
