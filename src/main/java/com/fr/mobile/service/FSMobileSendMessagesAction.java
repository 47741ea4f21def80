/*
 * Pushes a message to one or more users under the command "send_messages". The comma-separated
 * "user" parameter names the recipients, and the text, url and title parameters form the JSON
 * payload passed to the push manager.
 */
package com.fr.mobile.service;

import com.fr.fs.push.EntryPushManager;
import com.fr.general.FRLogger;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSMobileSendMessagesAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "send_messages";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String userString = WebUtils.getHTTPRequestParameter(req, "user");
        if (StringUtils.isNotEmpty(userString)) {
            String[] users = userString.split(",");
            // split drops trailing empty strings, so input made only of commas, such as ",,",
            // gives a zero-length array and nothing is pushed.
            if (users == null || users.length == 0) return;
            String text = "";
            String url = "";
            String title = "";
            JSONObject payLoad = new JSONObject();
            try {
                text = WebUtils.getHTTPRequestParameter(req, "text");
                url = WebUtils.getHTTPRequestParameter(req, "url");
                title = WebUtils.getHTTPRequestParameter(req, "title");
                payLoad.put("text", text);
                payLoad.put("url", url);
                payLoad.put("title", title);
            } catch (Exception e) {
                FRLogger.getLogger().error("error in send mobile message");
            }
            EntryPushManager.getInstance().push(payLoad, users);
        }
    }
}
