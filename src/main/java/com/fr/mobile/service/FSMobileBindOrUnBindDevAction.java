package com.fr.mobile.service;

import com.fr.fs.FSConfig;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 打开或关闭移动设备绑定
 */
public class FSMobileBindOrUnBindDevAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "bind_or_unbind_dev";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        FSConfig config = FSConfig.getInstance();
        config.setMobileDeviceBinding(Boolean.valueOf(WebUtils.getHTTPRequestParameter(req, "bind")).booleanValue());
        JSONObject jo = new JSONObject();
        jo.put("success", config.writeResource());
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
