package com.fr.mobile.service;

import com.fr.fs.FSConfig;
import com.fr.fs.device.DeviceInfo;
import com.fr.fs.device.UserDevice;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONObject;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 记下当前用户这台设备的推送客户端id
 */
public class FSMobileNameCIDAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "name_cid";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        FSConfig config = FSConfig.getInstance();
        UserDevice userDevice = config.getUserDevice(PrivilegeInfoSessionMananger.getCurrentUserName(req.getSession()));
        String macAddress = WebUtils.getHTTPRequestParameter(req, "macAddress");
        boolean found = false;
        if (userDevice != null) {
            for (DeviceInfo deviceInfo : userDevice.getDeviceInfoList()) {
                if (ComparatorUtils.equals(deviceInfo.getMacAddress(), macAddress)) {
                    deviceInfo.setClientId(WebUtils.getHTTPRequestParameter(req, "cid"));
                    found = true;
                }
            }
        }
        JSONObject jo = new JSONObject();
        jo.put("success", found && config.writeResource());
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
