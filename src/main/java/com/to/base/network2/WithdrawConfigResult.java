/*
 * Reads the same configList key as WithdrawConfigList but without a default, so configList is null
 * when the key is absent.
 */
package com.to.base.network2;

import java.util.List;

/**
 * 红包提现档位列表 (getWithdrawConfigList typeValue 4 / 6)
 */
public class WithdrawConfigResult {
    public List<WithdrawConfigBean> configList;

    public static WithdrawConfigResult parse(String json) {
        return UserInfo.parse(json, WithdrawConfigResult.class);
    }
}
