package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.control.UserControl;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;

import javax.servlet.http.HttpServletRequest;

/**
 * 服务共用的工具
 */
public class ServiceUtils {

    /**
     * 当前登录用户的id: 管理员为超级管理员id, 未登录或找不到为-1
     */
    public static long getCurrentUserID(HttpServletRequest req) {
        String userName = PrivilegeInfoSessionMananger.getCurrentUserName(req.getSession());
        if (userName == null) {
            return -1;
        }
        try {
            return UserControl.getInstance().getUser(userName);
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage());
            return -1;
        }
    }
}
