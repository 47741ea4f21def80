package com.fr.mobile.service;

import com.fr.json.JSONObject;
import com.fr.mobile.FMobileConfig;
import com.fr.mobile.FMobileConfigProvider;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 保存手机和平板的启动图片(上传后的附件id), 没传的不变
 */
public class FSMobileSaveLaunchImageAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "savelaunchimage";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        FMobileConfigProvider config = FMobileConfig.getProviderInstance();
        String phoneAttachID = WebUtils.getHTTPRequestParameter(req, "phoneAttachId");
        String padAttachID = WebUtils.getHTTPRequestParameter(req, "padAttachId");
        if (phoneAttachID != null) {
            config.setPhoneLaunchImageID(phoneAttachID);
        }
        if (padAttachID != null) {
            config.setPadLaunchImageID(padAttachID);
        }
        JSONObject jo = new JSONObject();
        jo.put("success", config.writeResource());
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
