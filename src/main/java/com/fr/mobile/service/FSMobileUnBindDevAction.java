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
 * 解除用户的一台设备, 没有设备了就去掉该用户
 */
public class FSMobileUnBindDevAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "unbind_dev";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String username = WebUtils.getHTTPRequestParameter(req, "username");
        FSConfig config = FSConfig.getInstance();
        UserDevice userDevice = config.getUserDevice(username);
        if (userDevice != null) {
            userDevice.getDeviceInfoList().remove(new DeviceInfo(WebUtils.getHTTPRequestParameter(req, "macAddress"), null));
            if (userDevice.getDeviceInfoList().isEmpty()) {
                config.removeUserDevice(username);
            }
        }
        JSONObject jo = new JSONObject();
        jo.put("success", config.writeResource());
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
