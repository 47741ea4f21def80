// Stand-in for the report engine's com.fr.web.core.A.JD: writes the attachment whose id the request names (parameter or attribute "id") to the response.
package com.fr.web.core.A;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JD extends ActionNoSessionCMD {

    public String getCMD() {
        return "attach";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String id = WebUtils.getHTTPRequestParameter(req, "id");
        Attachment attachment = id == null ? null : AttachmentSource.getAttachment(id);
        if (attachment == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        byte[] bytes = attachment.getBytes();
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(attachment.getFilename());
        }
        res.setContentType(type == null ? "application/octet-stream" : type);
        res.setContentLength(bytes.length);
        res.getOutputStream().write(bytes);
        res.getOutputStream().flush();
    }
}
