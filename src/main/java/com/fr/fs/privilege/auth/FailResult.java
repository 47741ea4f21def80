package com.fr.fs.privilege.auth;

/**
 * 验证失败
 */
public class FailResult extends AuthenticateResult {

    public FailResult(String message) {
        super(null);
    }

    public boolean isSuccess() {
        return false;
    }
}
