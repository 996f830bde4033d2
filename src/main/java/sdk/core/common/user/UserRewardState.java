/*
 * Reads from shared preferences whether the new-user cash red packet has been taken.
 */
package sdk.core.common.user;

import com.to.base.common.SharedPrefs;

/**
 * 新人现金红包是否已领取: 领取现金红包时 RewardReceiveDialog 记录了领取时间
 */
public class UserRewardState {
    private static final UserRewardState INSTANCE = new UserRewardState();

    public static UserRewardState getInstance() {
        return INSTANCE;
    }

    /**
     * Only a saved time above zero counts as taken.
     */
    public boolean hasGotNewUserCashReward() {
        return SharedPrefs.of("sp_name_withdraw").getLong("sp_key_last_red_packet_time") > 0;
    }
}
