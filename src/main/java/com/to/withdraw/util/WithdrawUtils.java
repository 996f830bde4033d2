/*
 * Formats coins divided by rate to two decimals; 1234 coins at rate 1000 gives "1.23".
 */
package com.to.withdraw.util;

import java.util.Locale;

public class WithdrawUtils {

    /**
     * 金币换算为人民币(元), rate 为每元所需金币数, 保留两位小数
     */
    public static String coinsToRmb(float coins, int rate) {
        return String.format(Locale.US, "%.2f", coins / rate);
    }
}
