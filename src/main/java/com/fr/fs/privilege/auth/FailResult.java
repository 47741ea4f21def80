package com.fr.fs.privilege.auth;

/**
 * 验证失败, 带失败原因
 */
public class FailResult extends AuthenticateResult {
    private String message;

    public FailResult(String message) {
        super(-1, null);
        this.message = message;
    }

    public boolean isSuccess() {
        return false;
    }

    public String getMessage() {
        return message;
    }
}
