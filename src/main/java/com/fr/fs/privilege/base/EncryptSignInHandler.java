package com.fr.fs.privilege.base;

import com.fr.privilege.base.PrivilegeHandler;
import com.fr.privilege.base.PrivilegeVote;

import javax.servlet.http.HttpServletRequest;

/**
 * 加密登录未通过时返回平台登录页面。
 */
public class EncryptSignInHandler implements PrivilegeHandler {
    private static final EncryptSignInHandler HANDLER = new EncryptSignInHandler();

    public static EncryptSignInHandler getInstance() {
        return HANDLER;
    }

    public PrivilegeVote vote(HttpServletRequest req) {
        return FSPrivilegeVote.FS_AUTH_ERROR;
    }
}
