package com.fr.fs.privilege.base;

import com.fr.fs.FSConfig;
import com.fr.fs.basic.SystemAttr;
import com.fr.fs.fun.LoginUIProcessor;
import com.fr.general.Inter;
import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 默认登录页面: 设置了登录地址时跳转过去, 否则输出平台的登录页面。
 */
public class DefaultLoginUIProcessor implements LoginUIProcessor {
    private static final DefaultLoginUIProcessor PROCESSOR = new DefaultLoginUIProcessor();

    public static DefaultLoginUIProcessor getInstance() {
        return PROCESSOR;
    }

    public void process(HttpServletRequest req, HttpServletResponse res) throws Exception {
        SystemAttr attr = FSConfig.getProviderInstance().getSystemAttr();
        if (StringUtils.isNotEmpty(attr.getLoginUrl4FS())) {
            res.sendRedirect(attr.getLoginUrl4FS());
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        attr.fillAttrToMap(map);
        map.put("servletURL", WebUtils.createServletURL(req));
        Locale locale = WebUtils.getLocale(req);
        map.put("usernameText", Inter.getLocText("FS-Login-Username", locale));
        map.put("passwordText", Inter.getLocText("FS-Login-Password", locale));
        map.put("loginText", Inter.getLocText("FS-Login-Login", locale));
        WebUtils.writeOutTemplate("/com/fr/fs/web/login.html", res, map);
    }
}
