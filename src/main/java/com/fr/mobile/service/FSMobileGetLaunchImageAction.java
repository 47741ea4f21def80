/*
 * Answers a mobile client's request for its launch image. The device type picks the phone or the
 * pad image ID from the mobile config. When that ID matches the one the client says it has already
 * downloaded, nothing is written. Otherwise a JSON object is written with the image's ID and
 * Base64 PNG data, or a default flag when no image is configured.
 */
package com.fr.mobile.service;

import com.fr.base.Base64;
import com.fr.cache.AttachmentSource;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONObject;
import com.fr.mobile.FMobileConfig;
import com.fr.mobile.FMobileConfigProvider;
import com.fr.stable.web.Device;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSMobileGetLaunchImageAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "getlaunchimage";
    }

    @Override
    public void actionCMD(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Device device = WebUtils.getDevice(request);
        // Only iPhone and Android count as phones, and every other device, unknown ones included,
        // gets the pad image.
        boolean phoneLaunchImage = ComparatorUtils.equals(device, Device.iPhone) || ComparatorUtils.equals(device, Device.android);
        String downloadedAttachID = WebUtils.getHTTPRequestParameter(request, "downloadedAttachID");
        FMobileConfigProvider fMobileConfig = FMobileConfig.getProviderInstance();
        String attchID = null;
        if (phoneLaunchImage) {
            attchID = fMobileConfig.getPhoneLaunchImageID();
        } else {
            attchID = fMobileConfig.getPadLaunchImageID();
        }

        // When the client already holds the configured attachment, the method returns with an
        // empty response body, so the client keeps its cached copy.
        if (ComparatorUtils.equals(attchID, downloadedAttachID)) {
            return;
        }
        JSONObject jo = new JSONObject();
        if (attchID != null) {
            byte[] bytes = AttachmentSource.getAttachment(attchID).getBytes();
            // ImageIO decodes the stored bytes and they are re-encoded as PNG, so attachData is
            // PNG whatever format was saved.
            String base64String = Base64.encode(ImageIO.read(new ByteArrayInputStream(bytes)), "png");
            jo.put("attachId", attchID);
            jo.put("attachData", base64String);
        } else {
            // No image is configured, so the client is told to use its built-in default.
            jo.put("default", true);
        }
        PrintWriter pw = WebUtils.createPrintWriter(response);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
