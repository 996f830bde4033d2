/*
 * Stateless singleton that forwards to SessionManager. Its getUserInfo and setUserInfo carry the
 * red-packet record, not the user record.
 */
package sdk.core.user.manager;

import com.to.base.network2.UserRedPacketInfo;

import sdk.core.common.session.SessionManager;

/**
 * 委托到 SessionManager
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserRedPacketInfo getUserInfo() {
        return SessionManager.getInstance().getRedPacketInfo();
    }

    /**
     * Also replaces the session's red-packet balance with the record's balance, so info must not
     * be null.
     */
    public void setUserInfo(UserRedPacketInfo info) {
        SessionManager.getInstance().setRedPacketInfo(info);
    }

    public String getUserId() {
        return SessionManager.getInstance().getUserId();
    }

    public float getBalance() {
        return SessionManager.getInstance().getPercent();
    }
}
