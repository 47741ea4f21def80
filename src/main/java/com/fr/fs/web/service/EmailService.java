package com.fr.fs.web.service;

import com.fr.base.ConfigManager;
import com.fr.base.EmailManager;
import com.fr.general.Inter;
import com.fr.json.JSONObject;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 发邮件: 用服务器配置的邮件服务把subject和content发给to中的地址(逗号或分号隔开)。
 */
public class EmailService extends AbstractFSAuthService {

    @Override
    public String actionOP() {
        return "email";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        PrivilegeVote fsVote = getFSVote(req, res);
        if (!fsVote.isPermitted()) {
            fsVote.action(req, res);
            return;
        }
        JSONObject jo = new JSONObject();
        EmailManager emailManager = ConfigManager.getProviderInstance().getEmailManager();
        if (emailManager == null) {
            jo.put("success", false).put("message", Inter.getLocText("FS-Email-No_Mail_Server", WebUtils.getLocale(req)));
        } else {
            try {
                emailManager.send(WebUtils.getHTTPRequestParameter(req, "to"), null, null, null,
                        WebUtils.getHTTPRequestParameter(req, "subject"), WebUtils.getHTTPRequestParameter(req, "content"), null, null);
                jo.put("success", true);
            } catch (MessagingException e) {
                jo.put("success", false).put("message", e.getMessage());
            }
        }
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(jo.toString());
        writer.flush();
        writer.close();
    }
}
