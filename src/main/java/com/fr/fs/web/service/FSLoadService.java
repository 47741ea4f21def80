package com.fr.fs.web.service;

import com.fr.fs.FSBridge;
import com.fr.fs.FSContext;
import com.fr.fs.privilege.auth.AuthenticateResult;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.json.JSONObject;
import com.fr.privilege.authentication.CommonAuthentication;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 平台登录: cmd=login 校验fr_username和fr_password, 通过后把用户放进session,
 * 返回登录后要去的地址(登录前被拦下的地址或者平台页面)。
 */
public class FSLoadService extends NoSessionIDService {

    @Override
    public String actionOP() {
        return "fs_load";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        if (!ComparatorUtils.equals(WebUtils.getHTTPRequestParameter(req, "cmd"), "login")) {
            return;
        }
        FSContext.initData();
        String username = WebUtils.getHTTPRequestParameter(req, "fr_username");
        String password = WebUtils.getHTTPRequestParameter(req, "fr_password");
        JSONObject jo = new JSONObject();
        AuthenticateResult result = username == null ? null
                : FSBridge.getInstance().doAuthenticate(new CommonAuthentication(username, password));
        if (result != null && result.isSuccess()) {
            HttpSession session = req.getSession(true);
            // 部门和岗位由平台页面的syncUserID补上
            PrivilegeInfoSessionMananger.login(session, result.getUserName(), null);
            Object url = session.getAttribute("originalURL");
            jo.put("url", url == null ? WebUtils.createServletURL(req) + "?op=fs" : url);
        } else {
            jo.put("fail", true);
            jo.put("message", Inter.getLocText("FS-Login-Wrong_Username_Or_Password", WebUtils.getLocale(req)));
        }
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(jo.toString());
        writer.flush();
        writer.close();
    }
}
