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
 * 保存平台的二维码图片(上传后的附件id)
 */
public class FSMobileQRCodeAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "set_qrcode";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        FMobileConfigProvider config = FMobileConfig.getProviderInstance();
        config.setQrcodeImageID4FS(WebUtils.getHTTPRequestParameter(req, "attachId"));
        JSONObject jo = new JSONObject();
        jo.put("success", config.writeResource());
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
