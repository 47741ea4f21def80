package com.fr.fs.web.service;

import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 退出登录: 结束session, 回到平台入口(即登录页面)。
 */
public class LoginOutService extends NoSessionIDService {

    @Override
    public String actionOP() {
        return "logout";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        HttpSession session = req.getSession(false);
        if (session != null) {
            session.invalidate();
        }
        res.sendRedirect(WebUtils.createServletURL(req) + "?op=fs");
    }
}
