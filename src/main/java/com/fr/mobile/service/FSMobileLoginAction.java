package com.fr.mobile.service;

import com.fr.fs.FSBridge;
import com.fr.fs.FSConfig;
import com.fr.fs.FSConfigProvider;
import com.fr.fs.device.DeviceInfo;
import com.fr.fs.device.UserDevice;
import com.fr.fs.privilege.auth.AuthenticateResult;
import com.fr.general.Inter;
import com.fr.json.JSONObject;
import com.fr.privilege.authentication.CommonAuthentication;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 移动端登录: 与web相同的用户名密码校验; 开启设备绑定时, 设备须是该用户绑定的
 */
public class FSMobileLoginAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "login";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String username = WebUtils.getHTTPRequestParameter(req, "fr_username");
        String password = WebUtils.getHTTPRequestParameter(req, "fr_password");
        JSONObject jo = new JSONObject();
        AuthenticateResult result = username == null ? null
                : FSBridge.getInstance().doAuthenticate(new CommonAuthentication(username, password));
        if (result == null || !result.isSuccess()) {
            jo.put("fail", true);
            jo.put("message", Inter.getLocText("FS-Login-Wrong_Username_Or_Password", WebUtils.getLocale(req)));
        } else if (!isDeviceAllowed(result.getUserName(), WebUtils.getHTTPRequestParameter(req, "macAddress"))) {
            jo.put("fail", true);
            jo.put("deviceUnbound", true);
            jo.put("message", Inter.getLocText("FS-Mobile-Device_Not_Bound", WebUtils.getLocale(req)));
        } else {
            PrivilegeInfoSessionMananger.login(req.getSession(true), result.getUserName(), null);
            jo.put("success", true);
            jo.put("username", result.getUserName());
        }
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }

    private boolean isDeviceAllowed(String username, String macAddress) {
        FSConfigProvider config = FSConfig.getProviderInstance();
        if (!config.isMobileDeviceBinding()) {
            return true;
        }
        UserDevice userDevice = config.getUserDevice(username);
        return userDevice != null && userDevice.getDeviceInfoList().contains(new DeviceInfo(macAddress, null));
    }
}
