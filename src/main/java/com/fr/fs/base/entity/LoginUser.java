package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;

/**
 * 被授权登录的用户, loginType按位: 1 平台, 2 移动端
 */
public class LoginUser extends DAOBean {

    private String username;
    private int loginType;

    public LoginUser() {
    }

    public LoginUser(String username, int loginType) {
        this.username = username;
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32)) * 31 + loginType;
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof LoginUser && ((LoginUser) obj).id == id && ((LoginUser) obj).loginType == loginType
                && ComparatorUtils.equals(((LoginUser) obj).username, username);
    }
}
