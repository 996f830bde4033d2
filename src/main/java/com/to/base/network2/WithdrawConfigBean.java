/*
 * One withdrawal tier with no parse of its own. Gson fills it when it is nested in the config
 * lists or in RedPacketResult.
 */
package com.to.base.network2;

import java.io.Serializable;

/**
 * 提现档位配置
 */
public class WithdrawConfigBean implements Serializable {
    private String id;
    /**
     * Amount and coin cost are strings, so numeric comparisons need a parse by the caller.
     */
    private String gold; // 所需金币
    private String income; // 提现金额(元)
    /**
     * Gson leaves 0 when the key is absent, which falls into the withdrawable case.
     */
    private int orderStatus; // 0 可提现, 2 已提现, 其他 审核中
    private int leftCount; // 剩余次数
    private int loginDay; // 所需登录天数
    private int userLevel; // 所需用户等级

    public String getId() {
        return id;
    }

    public String getGold() {
        return gold;
    }

    public String getIncome() {
        return income;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public int getUserLevel() {
        return userLevel;
    }
}
