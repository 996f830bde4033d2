package com.to.withdraw;

/**
 * 提现信息
 */
public class ToWithdrawInfo {
    public float curWithdrawCash; // 当前档位提现金额
    public float nextWithdrawCash; // 下一档位提现金额
    public int nextWithdrawNeedCoins; // 下一档位还需金币数
}
