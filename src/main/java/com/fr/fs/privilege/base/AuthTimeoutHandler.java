package com.fr.fs.privilege.base;

import com.fr.privilege.base.PrivilegeHandler;
import com.fr.privilege.base.PrivilegeVote;

import javax.servlet.http.HttpServletRequest;

/**
 * 登录超时时返回平台登录页面。
 */
public class AuthTimeoutHandler implements PrivilegeHandler {
    private static final AuthTimeoutHandler HANDLER = new AuthTimeoutHandler();

    public static AuthTimeoutHandler getInstance() {
        return HANDLER;
    }

    public PrivilegeVote vote(HttpServletRequest req) {
        return FSPrivilegeVote.FS_AUTH_ERROR;
    }
}
