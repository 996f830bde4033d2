package com.to.base.network2;

import java.util.List;

/**
 * 红包提现档位列表 (getRedPacketConfigList)
 */
public class WithdrawConfigResponse {
    public List<WithdrawConfigBean> configs;

    public static WithdrawConfigResponse parse(String json) {
        return UserInfo.parse(json, WithdrawConfigResponse.class);
    }
}
