/*
 * Gson-filled result of a red-packet claim. The amounts arrive as strings, and withdrawData is
 * read into a WithdrawConfigBean by field name.
 */
package com.to.base.network2;

/**
 * 现金红包领取结果 (doRedPacketAward)
 */
public class RedPacketResult {
    private String rewardAmount; // 本次领取金额
    private String balance; // 红包余额
    private WithdrawConfigBean withdrawData; // 当前可提现档位

    public static RedPacketResult parse(String json) {
        return UserInfo.parse(json, RedPacketResult.class);
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getBalance() {
        return balance;
    }

    public WithdrawConfigBean getWithdrawData() {
        return withdrawData;
    }
}
