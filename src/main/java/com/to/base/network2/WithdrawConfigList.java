/*
 * Reads the withdrawal tiers through Gson from the configList key into configs.
 */
package com.to.base.network2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现档位列表 (getWithdrawConfigList / listPayWithdrawConfigList)
 */
public class WithdrawConfigList {
    @SerializedName("configList") // 与 WithdrawConfigResult 同一个键
    public List<WithdrawConfigBean> configs = new ArrayList<>();

    public static WithdrawConfigList parse(String json) {
        return UserInfo.parse(json, WithdrawConfigList.class);
    }
}
