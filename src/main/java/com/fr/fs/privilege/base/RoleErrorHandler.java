package com.fr.fs.privilege.base;

import com.fr.general.Inter;
import com.fr.privilege.base.PrivilegeHandler;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 已登录但没有权限时, 返回没有权限的提示。
 */
public class RoleErrorHandler implements PrivilegeHandler {
    private static final RoleErrorHandler HANDLER = new RoleErrorHandler();

    private static final PrivilegeVote FS_ROLE_ERROR = new PrivilegeVote() {
        public boolean isPermitted() {
            return false;
        }

        public void action(HttpServletRequest req, HttpServletResponse res) throws Exception {
            res.sendError(HttpServletResponse.SC_FORBIDDEN, Inter.getLocText("FS-Generic-No_Privilege", WebUtils.getLocale(req)));
        }

        public String toString() {
            return "VOTE:FS_ROLE_ERROR";
        }
    };

    public static RoleErrorHandler getInstance() {
        return HANDLER;
    }

    public PrivilegeVote vote(HttpServletRequest req) {
        return FS_ROLE_ERROR;
    }
}
