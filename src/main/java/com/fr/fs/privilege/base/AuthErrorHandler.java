package com.fr.fs.privilege.base;

import com.fr.privilege.base.PrivilegeHandler;
import com.fr.privilege.base.PrivilegeVote;

import javax.servlet.http.HttpServletRequest;

/**
 * 登录信息错误时返回平台登录页面。
 */
public class AuthErrorHandler implements PrivilegeHandler {
    private static final AuthErrorHandler HANDLER = new AuthErrorHandler();

    public static AuthErrorHandler getInstance() {
        return HANDLER;
    }

    public PrivilegeVote vote(HttpServletRequest req) {
        return FSPrivilegeVote.FS_AUTH_ERROR;
    }
}
