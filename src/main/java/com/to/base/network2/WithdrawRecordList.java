/*
 * Gson-filled list of WithdrawApplyResult entries from the records key, and null when that key is
 * absent.
 */
package com.to.base.network2;

import java.util.List;

/**
 * 提现记录列表 (getWithdrawList)
 */
public class WithdrawRecordList {
    public List<WithdrawApplyResult> records;

    public static WithdrawRecordList parse(String json) {
        return UserInfo.parse(json, WithdrawRecordList.class);
    }
}
