/*
 * Holds a vote that denies access and, when acted on, sends the client toward login. For
 * main-entry requests it first stores the requested URL in the session. Mobile clients then get a
 * JSON "Auth_error" body, and all others are handed to the LoginUIProcessor configured in the
 * platform file, or to the default one.
 */
package com.fr.fs.privilege.base;

import com.fr.fs.fun.LoginUIProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.fs.web.service.FSMainEntryReportAction;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONObject;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSPrivilegeVote {

    public static final PrivilegeVote FS_AUTH_ERROR = new PrivilegeVote() {
        public boolean isPermitted() {
            return false;
        }

        public void action(HttpServletRequest req, HttpServletResponse res) throws Exception{
            //如果是来自于主入口的，需要保持住url以免登录成功后跳转后地址丢失。
            if (ComparatorUtils.equals(WebUtils.getHTTPRequestParameter(req, "cmd"), new FSMainEntryReportAction().getCMD())) {
                // getSession(true) creates a session if none exists, so the URL is kept even for a
                // first, anonymous request.
                req.getSession(true).setAttribute("originalURL", WebUtils.getOriginalURL(req));
            }
            // The mobile branch writes JSON and returns, so no login processor runs for mobile
            // devices.
            if (WebUtils.getDevice(req).isMobile()) {
                JSONObject jo = new JSONObject();
                jo.put("message", "Auth_error");
                jo.put("exception", "Auth_error");

                PrintWriter writer = WebUtils.createPrintWriter(res);
                writer.write(jo.toString());
                writer.flush();
                writer.close();

                return;
            }

            // Falls back to the default processor when the platform file names none or its class
            // failed to load.
            LoginUIProcessor processor = ExtraPlatformClassManager.getInstance().getLoginUIProcessor();
            if (processor == null) {
                processor = DefaultLoginUIProcessor.getInstance();
            }

            processor.process(req, res);
        }

        public String toString() {
            return "VOTE:FS_AUTH_ERROR";
        }
    };
    
}
