/*
 * Stateless singleton whose getAccount returns SessionManager's account, which is null before any
 * user record is set.
 */
package sdk.internal.core.account;

import sdk.core.common.session.SessionManager;

/**
 * 委托到 SessionManager
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public SessionManager.Account getAccount() {
        return SessionManager.getInstance().getAccount();
    }
}
