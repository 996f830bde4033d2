// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.ads.rewardvideo.RewardVideoAD: only the members this project calls.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;

import adstub.AdStub;

public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean showed;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStub.load(!TextUtils.isEmpty(posId), () -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, () -> listener.onError(new AdError(4001, "posId is empty")));
    }

    /**
     * This never reports OVERDUE, because the stub keeps no expiry time, whereas the SDK reports
     * an expired ad as OVERDUE.
     */
    public VideoAdValidity checkValidity() {
        return showed ? VideoAdValidity.SHOWED : VideoAdValidity.VALID;
    }

    /** Show, expose, reward and video complete follow; onADClose when the placeholder is closed. */
    public void showAD(Activity activity) {
        showed = true;
        AdStub.overlay(activity, "GDT reward video " + posId, 0xFF1E88E5, () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward(new HashMap<String, Object>());
            listener.onVideoComplete();
        }, () -> {
            listener.onADClose();
        });
    }
}
