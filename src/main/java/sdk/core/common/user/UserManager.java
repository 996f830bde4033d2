/*
 * Singleton with no state of its own. Each call forwards to SessionManager's instance, and the
 * balance it reads and writes is the red-packet cash balance as a float.
 */
package sdk.core.common.user;

import sdk.core.common.session.SessionManager;

/**
 * 委托到 SessionManager
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public SessionManager.Account getAccount() {
        return SessionManager.getInstance().getAccount();
    }

    public float getBalance() {
        return SessionManager.getInstance().getPercent();
    }

    /**
     * Stored through setPercent's decimal-string conversion.
     */
    public void setBalance(float balance) {
        SessionManager.getInstance().setPercent(balance);
    }

    public boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    public String getUserId() {
        return SessionManager.getInstance().getUserId();
    }
}
