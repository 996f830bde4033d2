/*
 * Read-only view of a user, implemented by UserInfo. The nested CheckIn has no setters or
 * constructor, so its fields are filled only by reflection, as Gson does for UserInfo.checkIn.
 */
package com.to.base.network2;

/**
 * 用户数据（getSysUserInfo 返回的用户部分）
 */
public interface UserData {
    String getUserId();

    String getUserName();

    String getUserImgUrl();

    CheckIn getCheckIn();

    /**
     * 签到信息, 状态值 1 为是
     */
    class CheckIn {
        /**
         * Only the value 1 means yes. 0, or any other value, means no, and an absent key leaves 0.
         */
        private int todayCheckInState; // 今天是否已签到
        private int checkInDays; // 签到天数
        private int newUserWithdrawState; // 是否完成新手提现
        private int totalLoginDays; // 登录天数

        public int getTodayCheckInState() {
            return todayCheckInState;
        }

        public int getCheckInDays() {
            return checkInDays;
        }

        public int getNewUserWithdrawState() {
            return newUserWithdrawState;
        }

        public int getTotalLoginDays() {
            return totalLoginDays;
        }
    }
}
