package com.fr.fs.privilege.auth;

/**
 * 身份验证结果: 验证通过的用户
 */
public class AuthenticateResult {
    private String userName;

    public AuthenticateResult(String userName) {
        this.userName = userName;
    }

    public boolean isSuccess() {
        return true;
    }

    public String getUserName() {
        return userName;
    }
}
