/*
 * Singleton whose three getters each forward straight to SessionManager's instance, returning
 * coins, login state and user id unchanged.
 */
package app.sdk.core.user;

import sdk.core.common.session.SessionManager;

/**
 * 委托到 SessionManager
 */
public class UserManager {
    /**
     * Created eagerly when the class loads.
     */
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public int getCoins() {
        return SessionManager.getInstance().getCoins();
    }

    public boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    public String getUserId() {
        return SessionManager.getInstance().getUserId();
    }
}
