package com.fr.mobile.service;

import com.fr.fs.FSConfig;
import com.fr.fs.device.DeviceInfo;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 给用户绑定一台设备
 */
public class FSMobileBindDevAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "bind_dev";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        FSConfig config = FSConfig.getInstance();
        config.addUserDevice(WebUtils.getHTTPRequestParameter(req, "username"), new DeviceInfo(
                WebUtils.getHTTPRequestParameter(req, "macAddress"), WebUtils.getHTTPRequestParameter(req, "deviceName")));
        JSONObject jo = new JSONObject();
        jo.put("success", config.writeResource());
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
