// Stand-in for the report engine's com.fr.web.core.WebActionsDispatcher: runs the action whose getCMD() equals the request's cmd.
package com.fr.web.core;

import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebActionsDispatcher {

    public static void dealForActionNoSessionIDCMD(HttpServletRequest req, HttpServletResponse res, ActionNoSessionCMD[] actions) throws Exception {
        String cmd = WebUtils.getHTTPRequestParameter(req, "cmd");
        for (int i = 0; i < actions.length; i++) {
            if (actions[i].getCMD().equalsIgnoreCase(cmd)) {
                actions[i].actionCMD(req, res);
                return;
            }
        }
    }
}
