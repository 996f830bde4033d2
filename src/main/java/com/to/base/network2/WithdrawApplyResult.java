/*
 * Gson-filled withdrawal entry, used both for a single apply result and as the element type of
 * WithdrawRecordList. All three values stay strings, so no number or time is parsed here.
 */
package com.to.base.network2;

import java.io.Serializable;

/**
 * 提现申请结果 (doWithdrawApply), 也是提现记录的一项
 */
public class WithdrawApplyResult implements Serializable {
    private String amount; // 提现金额(元)
    private String status; // 状态文字
    private String createTime;

    public static WithdrawApplyResult parse(String json) {
        return UserInfo.parse(json, WithdrawApplyResult.class);
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
