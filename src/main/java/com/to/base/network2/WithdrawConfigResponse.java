/*
 * Has the same shape as WithdrawConfigList. Its own parse exists only so that Gson builds this
 * subclass.
 */
package com.to.base.network2;

/**
 * 红包提现档位列表 (getRedPacketConfigList)
 */
public class WithdrawConfigResponse extends WithdrawConfigList {

    public static WithdrawConfigResponse parse(String json) {
        return UserInfo.parse(json, WithdrawConfigResponse.class);
    }
}
