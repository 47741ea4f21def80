package com.fr.mobile.service;

import com.fr.fs.FSConfig;
import com.fr.fs.device.DeviceInfo;
import com.fr.fs.device.UserDevice;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 给用户绑定一台设备, 替换他之前绑定的所有设备
 */
public class FSMobileBindSingleDevAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "bind_single_dev";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String username = WebUtils.getHTTPRequestParameter(req, "username");
        FSConfig config = FSConfig.getInstance();
        config.addUserDevice(username, new UserDevice(username, new DeviceInfo(
                WebUtils.getHTTPRequestParameter(req, "macAddress"), WebUtils.getHTTPRequestParameter(req, "deviceName"))));
        JSONObject jo = new JSONObject();
        jo.put("success", config.writeResource());
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
