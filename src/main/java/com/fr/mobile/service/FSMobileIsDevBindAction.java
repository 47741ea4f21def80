package com.fr.mobile.service;

import com.fr.fs.FSConfig;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 是否开启了移动设备绑定
 */
public class FSMobileIsDevBindAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "is_dev_bind";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("isBind", FSConfig.getProviderInstance().isMobileDeviceBinding());
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
