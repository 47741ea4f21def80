// Stand-in for the report engine's com.fr.web.utils.WebUtils: request parameters, UTF-8 output, the client's device,
// address and locale, URLs, and page templates with ${name} placeholders.
package com.fr.web.utils;

import com.fr.stable.web.Device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebUtils {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * The request parameter, or else the request attribute, of that name.
     */
    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        String value = req.getParameter(name);
        if (value == null) {
            Object attribute = req.getAttribute(name);
            value = attribute == null ? null : attribute.toString();
        }
        return value;
    }

    public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
        res.setCharacterEncoding("UTF-8");
        if (res.getContentType() == null) {
            res.setContentType("text/html;charset=UTF-8");
        }
        return res.getWriter();
    }

    public static Device getDevice(HttpServletRequest req) {
        String ua = req.getHeader("User-Agent");
        ua = ua == null ? "" : ua.toLowerCase();
        if (ua.contains("ipad")) {
            return Device.iPad;
        } else if (ua.contains("iphone") || ua.contains("ipod")) {
            return Device.iPhone;
        } else if (ua.contains("android")) {
            return Device.android;
        }
        return Device.pc;
    }

    public static String getIpAddr(HttpServletRequest req) {
        String forwarded = req.getHeader("X-Forwarded-For");
        if (forwarded != null && forwarded.trim().length() > 0) {
            return forwarded.split(",")[0].trim();
        }
        return req.getRemoteAddr();
    }

    public static Locale getLocale(HttpServletRequest req) {
        return req.getLocale();
    }

    public static String getOriginalURL(HttpServletRequest req) {
        String query = req.getQueryString();
        return req.getRequestURI() + (query == null ? "" : "?" + query);
    }

    /**
     * The path of the servlet the request came to, such as /webroot/decision.
     */
    public static String createServletURL(HttpServletRequest req) {
        return req.getContextPath() + req.getServletPath();
    }

    /**
     * Writes the classpath template at path as an HTML page, each ${name} of the map replaced by its value; other
     * placeholders stay as they are.
     */
    public static void writeOutTemplate(String path, HttpServletResponse res, Map map) throws IOException {
        InputStream in = WebUtils.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("no template " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        Matcher m = PLACEHOLDER.matcher(bytes.toString("UTF-8"));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            Object value = map.containsKey(name) ? map.get(name) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        m.appendTail(sb);
        res.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = createPrintWriter(res);
        writer.write(sb.toString());
        writer.flush();
    }
}
