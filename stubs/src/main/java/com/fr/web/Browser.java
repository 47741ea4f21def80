// Stand-in for the report engine's com.fr.web.Browser: the kind of browser a request comes from, told from its User-Agent.
package com.fr.web;

import javax.servlet.http.HttpServletRequest;

public enum Browser {
    IE, EDGE, CHROME, FIREFOX, SAFARI, OTHER;

    public static Browser resolve(HttpServletRequest req) {
        String ua = req.getHeader("User-Agent");
        ua = ua == null ? "" : ua.toLowerCase();
        if (ua.contains("msie") || ua.contains("trident")) {
            return IE;
        } else if (ua.contains("edge/") || ua.contains("edg/")) {
            return EDGE;
        } else if (ua.contains("chrome")) {
            return CHROME;
        } else if (ua.contains("firefox")) {
            return FIREFOX;
        } else if (ua.contains("safari")) {
            return SAFARI;
        }
        return OTHER;
    }
}
