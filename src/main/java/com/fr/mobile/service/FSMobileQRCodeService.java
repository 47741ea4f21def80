/*
 * Serves the platform's QR code image under the op "qrcode" by putting the configured QR image
 * attachment ID on the request as the "id" attribute before delegating.
 */
package com.fr.mobile.service;

import com.fr.mobile.FMobileConfig;
import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.web.core.A.JD;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSMobileQRCodeService extends NoSessionIDService {

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String sessionIDInfo) throws Exception {
        // 将二维码图片的附件ID交给附件输出处理
        req.setAttribute("id", FMobileConfig.getProviderInstance().getQrcodeImageID4FS());
        (new JD()).actionCMD(req, res);
    }

    @Override
    public String actionOP() {
        return "qrcode";
    }
}
