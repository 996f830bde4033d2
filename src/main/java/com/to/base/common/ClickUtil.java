/*
 * Delegates to ClickUtils.isFastClick, sharing its single last-click timestamp.
 */
package com.to.base.common;

public class ClickUtil {

    public static boolean isFastClick() {
        return ClickUtils.isFastClick();
    }
}
