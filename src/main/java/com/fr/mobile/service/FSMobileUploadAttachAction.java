package com.fr.mobile.service;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 上传图片: 请求体即图片内容, 存为附件, 返回附件id
 */
public class FSMobileUploadAttachAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "upload_attach";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = req.getInputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        String id = UUID.randomUUID().toString();
        AttachmentSource.putAttachment(id, new Attachment(id, "image", WebUtils.getHTTPRequestParameter(req, "filename"), out.toByteArray()));
        JSONObject jo = new JSONObject();
        jo.put("attachId", id);
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
