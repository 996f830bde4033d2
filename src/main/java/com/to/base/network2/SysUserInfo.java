package com.to.base.network2;

/**
 * 系统用户信息, 与 UserInfo 同为 getSysUserInfo 的返回
 */
public class SysUserInfo extends UserInfo {

    public static SysUserInfo parse(String json) {
        return parse(json, SysUserInfo.class);
    }
}
