/*
 * Stateless singleton that stores a server SysUserInfo as SessionManager's user record, which also
 * resets its coin, red-packet and card balances.
 */
package sdk.internal.core.user;

import com.to.base.network2.SysUserInfo;

import sdk.core.common.session.SessionManager;

/**
 * 委托到 SessionManager
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(SysUserInfo info) {
        SessionManager.getInstance().setUserInfo(info);
    }
}
