/*
 * Singleton that reads user info from SessionManager and stores the given app key as the session's
 * app id.
 */
package sdk.base.core.account;

import com.to.base.network2.UserInfo;

import sdk.core.common.session.SessionManager;

/**
 * 委托到 SessionManager
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return SessionManager.getInstance().getUserInfo();
    }

    public void setAppKey(String appKey) {
        SessionManager.getInstance().setAppId(appKey);
    }
}
