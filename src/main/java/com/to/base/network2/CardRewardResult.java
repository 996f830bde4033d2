/*
 * Result of a card reward, filled by Gson through UserInfo.parse, so it yields null on malformed
 * text.
 */
package com.to.base.network2;


/**
 * 卡片奖励结果 (doCostAward)
 */
public class CardRewardResult {
    private String amount; // 本次卡片金额
    private double cardBalance; // 卡片余额
    private double redPacketBalance; // 红包余额
    /**
     * Gson reads the strategy object into a WithdrawStrategy map, so JSON numbers arrive as Double
     * values.
     */
    private WithdrawStrategy strategy;

    public static CardRewardResult parse(String json) {
        return UserInfo.parse(json, CardRewardResult.class);
    }

    public String getAmount() {
        return amount;
    }

    public double getCardBalance() {
        return cardBalance;
    }

    public double getRedPacketBalance() {
        return redPacketBalance;
    }

    public WithdrawStrategy getStrategy() {
        return strategy;
    }
}
