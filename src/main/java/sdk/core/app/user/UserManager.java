/*
 * Singleton whose methods each forward to the matching SessionManager call, with no state or
 * conversion of their own. isLogin maps to isLoggedIn. setUserInfo and updateBalance write to the
 * session, and the getters read balances, login days, ids and the withdraw account from it.
 */
package sdk.core.app.user;

import com.to.base.network2.CardRewardResult;
import com.to.base.network2.UserInfo;

import sdk.core.common.session.SessionManager;

/**
 * 委托到 SessionManager
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(UserInfo userInfo) {
        SessionManager.getInstance().setUserInfo(userInfo);
    }

    public double getCardBalance() {
        return SessionManager.getInstance().getCardBalance();
    }

    public double getRedPacketBalance() {
        return SessionManager.getInstance().getRedPacketBalance();
    }

    public int getLoginDays() {
        return SessionManager.getInstance().getLoginDays();
    }

    public String getUserId() {
        return SessionManager.getInstance().getUserId();
    }

    public String getAppId() {
        return SessionManager.getInstance().getAppId();
    }

    public boolean isLogin() {
        return SessionManager.getInstance().isLoggedIn();
    }

    public SessionManager.Account getWithdrawAccount() {
        return SessionManager.getInstance().getWithdrawAccount();
    }

    public void updateBalance(CardRewardResult result) {
        SessionManager.getInstance().updateBalance(result);
    }
}
