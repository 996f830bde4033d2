/*
 * Holds process-wide withdraw settings in static fields. init fetches the red-packet ad config and
 * merges it into sStrategy through update. Until that succeeds, or when the JSON fails to parse,
 * sStrategy keeps its current values. The two ad flags count as enabled unless the stored value is
 * exactly Boolean.FALSE.
 */
package com.to.withdraw.helper;

import android.app.Activity;

import com.to.base.common.MachineUtils;
import com.to.base.common.TLog;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawStrategy;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 提现模块初始化: 拉取红包广告配置 (getAdsRedpacketConfig)
 */
public class WithdrawInitializer {
    private static final String TAG = "WithdrawInitializer";

    public static WithdrawConfig withdrawConfig = new WithdrawConfig();
    /**
     * 红包广告配置, 其中 rewardAdEnabled / cardAdEnabled: 红包/卡片是否通过激励视频领取 (缺省为是)
     */
    public static WithdrawStrategy sStrategy = new WithdrawStrategy();

    public static void init() {
        SdkApi.fetchAdsRedpacketConfig(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    // Gson's JsonParseException, which covers malformed JSON, is caught and
                    // printed, and sStrategy keeps its previous values.
                    sStrategy.update(new Gson().fromJson(data, WithdrawStrategy.class));
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TLog.d("ToSdk", TAG, "init failed", code, msg);
            }
        });
    }

    /**
     * 页面仍可用时才领取
     */
    public static boolean checkAvailable(Activity activity) {
        return MachineUtils.isActivityValid(activity);
    }

    public static boolean isRewardAdEnabled() {
        // A missing key gives null and therefore true, Boolean.FALSE gives false, and the string
        // "false" is not Boolean.FALSE, so it gives true.
        return !Boolean.FALSE.equals(sStrategy.get("rewardAdEnabled"));
    }

    public static boolean isCardAdEnabled() {
        return !Boolean.FALSE.equals(sStrategy.get("cardAdEnabled"));
    }

    /**
     * 领取红包后服务端返回的当前提现档位
     */
    public static class WithdrawConfig {
        private WithdrawConfigBean config;

        public void update(WithdrawConfigBean config) {
            this.config = config;
        }
    }
}
