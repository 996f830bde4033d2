package com.to.base.network2;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现档位列表 (getWithdrawConfigList / listPayWithdrawConfigList)
 */
public class WithdrawConfigList {
    public List<WithdrawConfigBean> configs = new ArrayList<>();

    public static WithdrawConfigList parse(String json) {
        return UserInfo.parse(json, WithdrawConfigList.class);
    }
}
