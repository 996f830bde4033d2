/*
 * Holds a snapshot of a user's profile and check-in state taken from UserData at construction,
 * plus a derived 8-digit numeric id. That id is generated on first request and then cached.
 * New-user and cash-reward flags are not stored; they are read from global state on every call.
 * With no UserData, only the id is filled, from SdkApi.getAppUserId(), and the other fields keep
 * their defaults.
 */
package com.to.withdraw;

import android.text.TextUtils;

import com.to.base.common.TLog;
import com.to.base.network2.HttpRequester;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserData;

import sdk.core.common.user.UserRewardState;

/**
 * 用户信息
 */
public class ToUserInfo {
    private String userId; // 用户Id
    private String userNumId; // 用户Id(数字Id)
    private String userName = ""; // 用户名
    private String userImgUrl = ""; // 用户头像

    private boolean isNewUserWithdraw; // 是否完成新手提现
    private boolean isBindingWX; // 是否绑定微信
    private boolean isTodayCheckIn; // 是否已签到
    private int checkInDays; // 签到天数
    private int totalLoginDays; // 登录天数

    /**
     * isBindWx is stored whether or not info is present. Each check-in flag is true only when its
     * state code equals 1, and all four check-in fields stay false or 0 when getCheckIn() is null.
     */
    public ToUserInfo(boolean isBindWx, UserData info) {
        this.isBindingWX = isBindWx;
        if (info != null) {
            setUserId(info.getUserId());
            this.userName = info.getUserName();
            this.userImgUrl = info.getUserImgUrl();
            if (info.getCheckIn() != null) {
                this.isTodayCheckIn = info.getCheckIn().getTodayCheckInState() == 1;
                this.checkInDays = info.getCheckIn().getCheckInDays();
                this.isNewUserWithdraw = info.getCheckIn().getNewUserWithdrawState() == 1;
                this.totalLoginDays = info.getCheckIn().getTotalLoginDays();
            }
        } else {
            setUserId(SdkApi.getAppUserId());
        }
    }

    /**
     * 生成8位纯数字用户Id
     * 1.取用户Id的后8位
     * 2.按16进制转为 long 值
     * 3.不足7位时在前面补8, 超过7位时取后7位
     * 4.根据 long 值对5取余选出一位数插入到第4位
     */
    private void genUserNumId() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        int end = userId.length();
        String subUserId = userId.substring(Math.max(0, end - 8)); // 后8位, 不足8位时取全部
        TLog.d("dodo", "subUserId", subUserId);
        long longId = 0;
        try {
            // At most eight hex digits fit in a long and parse as non-negative. A non-hex suffix
            // throws, is logged, and leaves longId at 0, which yields the id 8881880.
            longId = Long.parseLong(subUserId, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 必须转为7位数
        String digits = String.valueOf(longId);
        int len = digits.length();
        if (len < 7) {
            // The bound uses len captured before the loop, so exactly 7 - len eights are
            // prepended. Example: suffix 000000ff parses to 255 and is padded to 8888255.
            for (int i = 0; i < 7 - len; i++) {
                digits = "8" + digits;
            }
        } else if (len > 7) {
            // Example: 0xffffffff = 4294967295 keeps its last 7 digits, 4967295.
            digits = digits.substring(len - 7);
        }

        String[] insertDigits = {"1", "3", "4", "7", "8"};
        // longId is non-negative, so the index is always 0 to 4. For 255, 255 % 5 = 0 picks "1",
        // and inserting it at index 3 turns 8888255 into 8881255, so the result is always 8
        // digits.
        int digitIndex = (int) (longId % 5); // 对5取余选择插入的数字
        StringBuilder sb = new StringBuilder(digits);
        sb.insert(3, insertDigits[digitIndex]);
        userNumId = sb.toString();
    }


    private void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCheckInDays() {
        return checkInDays;
    }

    public int getTotalLoginDays() {
        return totalLoginDays;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Generates the id on first call. When userId is empty, nothing is generated and null is
     * returned, and each later call tries again.
     */
    public String getUserNumId() {
        if (TextUtils.isEmpty(userNumId)) {
            genUserNumId();
        }
        return userNumId;
    }

    public boolean hasGotNewUserCashReward() {
        return UserRewardState.getInstance().hasGotNewUserCashReward();
    }

    public boolean isBindingWX() {
        return isBindingWX;
    }


    public boolean isNewUser() {
        return HttpRequester.isNewUser;
    }

    public boolean isNewUserWithdraw() {
        return isNewUserWithdraw;
    }

    public boolean isTodayCheckIn() {
        return isTodayCheckIn;
    }

    /**
     * Calling this can trigger generation of the numeric id through getUserNumId().
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("用户Id:").append(userId)
                .append("\n用户数字Id:").append(getUserNumId())
                .append("\n是否新用户:").append(isNewUser())
                .append("\n是否绑定微信:").append(isBindingWX)
                .append("\n是否领取新人现金红包:").append(hasGotNewUserCashReward())
                .append("\n用户名:").append(userName)
                .append("\n用户头像:").append(userImgUrl)
                .append("\n今天是否已签到:").append(isTodayCheckIn)
                .append("\n签到天数:").append(checkInDays)
                .append("\n是否完成新手提现:").append(isNewUserWithdraw)
                .append("\n登录天数:").append(totalLoginDays);

        return buf.toString();
    }

}
