/*
 * A string-keyed map of strategy values. update replaces its whole content with another map's
 * content, and a null argument leaves it unchanged.
 */
package com.to.base.network2;

import java.util.HashMap;

/**
 * 提现策略：doCostAward 返回的 strategy 对象（键值原样保存），更新到 WithdrawInitializer.sStrategy
 */
public class WithdrawStrategy extends HashMap<String, Object> {

    public void update(WithdrawStrategy strategy) {
        if (strategy != null) {
            // Clearing first drops any key that is missing from the new strategy, rather than
            // merging the two maps.
            clear();
            putAll(strategy);
        }
    }
}
