/*
 * Converts dp to rounded pixels through ScreenUtils, using the system display density.
 */
package com.to.base.common;

public class DensityUtils {

    public static int dp2px(float dp) {
        return ScreenUtils.dp2px(dp);
    }
}
