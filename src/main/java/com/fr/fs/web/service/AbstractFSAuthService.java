package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.auth.AuthenticateResult;
import com.fr.fs.privilege.auth.FailResult;
import com.fr.fs.privilege.auth.UserNamePassWordFSAuthenticationProvider;
import com.fr.fs.privilege.base.FSPrivilegeVote;
import com.fr.general.FArray;
import com.fr.privilege.authentication.CommonAuthentication;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.NoSessionIDService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 平台web服务的基类: 当前请求的权限判断, 当前用户名, 登录校验.
 */
public abstract class AbstractFSAuthService extends NoSessionIDService {

    private static final PrivilegeVote FS_PERMITTED = new PrivilegeVote() {
        public boolean isPermitted() {
            return true;
        }

        public void action(HttpServletRequest req, HttpServletResponse res) throws Exception {
        }

        public String toString() {
            return "VOTE:FS_PERMITTED";
        }
    };

    /**
     * 当前请求的权限: 已登录的允许, 否则走平台的权限报错
     */
    protected PrivilegeVote getFSVote(HttpServletRequest req, HttpServletResponse res) {
        return getUsername(req) == null ? FSPrivilegeVote.FS_AUTH_ERROR : FS_PERMITTED;
    }

    /**
     * 当前登录的用户名, 未登录为null
     */
    protected String getUsername(HttpServletRequest req) {
        return PrivilegeInfoSessionMananger.getCurrentUserName(req.getSession());
    }

    /**
     * 会话中的平台用户补上他的职务(部门岗位), 登录记录要用
     */
    protected void syncUserID(HttpServletRequest req) throws Exception {
        HttpSession session = req.getSession();
        String userName = PrivilegeInfoSessionMananger.getCurrentUserName(session);
        long userID = ServiceUtils.getCurrentUserID(req);
        if (userName != null && userID > 0) {
            String dp = UserControl.getInstance().getUserDP(userID);
            PrivilegeInfoSessionMananger.login(session, userName, new FArray<String>(new String[]{dp}));
        }
    }

    /**
     * 页面显示的用户名: 有真实姓名的用真实姓名
     */
    protected String getUserShowName(HttpServletRequest req) {
        String userName = getUsername(req);
        try {
            User user = UserControl.getInstance().getUser(ServiceUtils.getCurrentUserID(req));
            if (user != null && StringUtils.isNotEmpty(user.getRealname())) {
                return user.getRealname();
            }
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage());
        }
        return userName;
    }

    /**
     * 用户名密码校验, 超级管理员只在supportRoot时可以通过
     */
    public static AuthenticateResult doAuthenticate(CommonAuthentication ca, UserNamePassWordFSAuthenticationProvider provider,
                                                    boolean supportRoot) throws Exception {
        if (ca.isRoot() && !supportRoot) {
            return new FailResult("Root Not Supported!");
        }
        return provider.authenticate(ca);
    }
}
