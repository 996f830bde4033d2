package com.to.withdraw.widget;

import android.animation.ValueAnimator;

/**
 * 转盘转动回调
 */
public interface TurnTableListener {
    /**
     * @param prizeIndex 停下的格子，即 setPrizeConfig 列表中的下标
     * @param prizeName  该格奖品的名称
     */
    void onRotateEnd(int prizeIndex, String prizeName);

    void onRotateUpdate(ValueAnimator animator);
}
