/*
 * Keeps one process-wide user session: the last server user record, the last red-packet record,
 * and the coin, red-packet and card balances stored as separate fields. Each setter overwrites
 * only the balances its input carries, so the latest write to a balance wins, and setUserInfo
 * resets all three from the user record. Until setUserInfo has run, the getters that read the user
 * record return empty, zero, false or null. The manager classes in other packages read and write
 * through this one instance.
 */
package sdk.core.common.session;

import android.text.TextUtils;

import com.to.base.network2.CardRewardResult;
import com.to.base.network2.CoinResult;
import com.to.base.network2.UserInfo;
import com.to.base.network2.UserRedPacketInfo;
import com.to.withdraw.helper.WithdrawInitializer;

/**
 * 用户会话: 保存 getSysUserInfo 的用户信息、金币、红包余额、卡片余额。
 * 其他 UserManager / AccountManager / UserInfoManager 都委托到这里。
 */
public class SessionManager {
    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    private String appId;
    private UserInfo userInfo;
    private UserRedPacketInfo redPacketInfo;
    private int coins; // 金币
    private double redPacketBalance; // 红包现金余额
    private double cardBalance; // 卡片余额

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 服务端用户Id (sysUserId), 没有用户信息时为 ""
     */
    public String getUserId() {
        return userInfo != null ? userInfo.getSysUserId() : "";
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * userInfo must not be null, because its three balances are read at once. Later calls to
     * setCoinResult, setRedPacketInfo or updateBalance can move the balances away from the values
     * still held in userInfo.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        coins = userInfo.getCoins();
        redPacketBalance = userInfo.getRedPacketBalance();
        cardBalance = userInfo.getCardBalance();
    }

    public UserRedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(UserRedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
        // Only the red-packet balance changes here; coins and the card balance keep their last
        // values.
        redPacketBalance = redPacketInfo.getBalance();
    }

    public void setCoinResult(CoinResult coinResult) {
        coins = coinResult.getCoins();
    }

    /**
     * Applies a card reward reply by replacing the card and red-packet balances; coins are left
     * alone.
     */
    public void updateBalance(CardRewardResult result) {
        cardBalance = result.getCardBalance();
        redPacketBalance = result.getRedPacketBalance();
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    /**
     * Returns the red-packet cash balance narrowed to float, not a percentage.
     */
    public float getPercent() {
        return (float) redPacketBalance;
    }

    /**
     * 红包现金余额 (元), 保持服务端的十进制值 (0.3 而不是 0.30000001)
     */
    public double getRedPacketBalance() {
        return redPacketBalance;
    }

    public void setPercent(float percent) {
        // Goes through the float's decimal string so the stored double keeps the short value. For
        // example, 0.3f prints as "0.3" and is stored as 0.3, where a plain widening would give
        // 0.30000001192092896.
        this.redPacketBalance = Double.parseDouble(String.valueOf(percent));
    }

    public double getCardBalance() {
        return cardBalance;
    }

    public int getLoginDays() {
        return userInfo != null ? userInfo.getLoginDays() : 0;
    }

    /**
     * 绑定微信后 phone 非空 (与 ToUserInfo 的 isBindingWX 相同)
     */
    public boolean isLoggedIn() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getPhone());
    }

    /**
     * Both ids are the sysUserId. Returns null while no user record is set.
     */
    public Account getAccount() {
        return userInfo != null ? new Account(userInfo.getSysUserId(), userInfo.getSysUserId()) : null;
    }

    /**
     * 提现账号: 微信 openId
     */
    public Account getWithdrawAccount() {
        // Has the same user id as getAccount but a different second id; null before setUserInfo.
        return userInfo != null ? new Account(userInfo.getSysUserId(), userInfo.getOpenId()) : null;
    }

    public boolean isAdEnabled() {
        return WithdrawInitializer.isRewardAdEnabled();
    }

    /**
     * RewardReceiveDialog 自己加载激励视频 (未加载完时提示广告未准备好), 这里不另外缓存
     */
    public boolean isVideoAdLoaded() {
        return true;
    }

    /**
     * Immutable pair of ids. Its constructor is package-private, so code outside this package gets
     * accounts only from the getters.
     */
    public static class Account {
        private final String userId;
        private final String accountId;

        Account(String userId, String accountId) {
            this.userId = userId;
            this.accountId = accountId;
        }

        public String getUserId() {
            return userId;
        }

        public String getAccountId() {
            return accountId;
        }
    }
}
