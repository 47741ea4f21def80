package com.fr.fs.privilege.auth;

/**
 * 身份验证结果: 验证通过的用户
 */
public class AuthenticateResult {
    private long userID;
    private String userName;

    public AuthenticateResult(long userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }

    public boolean isSuccess() {
        return true;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }
}
