/*
 * Serves the "fs" op, which renders the platform's main page. A cluster processor, when present,
 * may forward the request and end handling here. Otherwise the user id is synced, the sign-in is
 * logged and the platform vote is checked, and a root user passes even when refused. init then
 * builds a parameter map and writes it into an HTML template. The map holds platform params, home
 * page URL, theme tags, build number, server id and a UA-compatible value. The theme comes from a
 * plugin ThemeFinder or from DefaultThemeFinder, which returns the configured theme.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.FSContext;
import com.fr.fs.FSRegisterForBI;
import com.fr.fs.FSTheme;
import com.fr.fs.basic.Theme;
import com.fr.fs.control.UserControl;
import com.fr.fs.fun.FSUACompatibleProcessor;
import com.fr.fs.fun.ThemeFinder;
import com.fr.fs.fun.impl.AbstractThemeFinder;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.general.FArray;
import com.fr.general.GeneralUtils;
import com.fr.plugin.ExtraClassManager;
import com.fr.privilege.Authentication;
import com.fr.privilege.authentication.AuthenticationFactory;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.ClusterServerProcessor;
import com.fr.web.Browser;
import com.fr.web.utils.WebUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class FSOpenEntryService extends AbstractFSAuthService {

    /**
     * Passed to setDateHeader as milliseconds since the epoch, giving a date in the past so the
     * page counts as already expired.
     */
    private int expires = -10;

    /**
     * Used for fsUA when no FSUACompatibleProcessor plugin is installed.
     */
    private static final String DEFAULT_UA_COMPATIABLE = "chrome=1";

    @Override
    public String actionOP() {
        return "fs";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        if (checkDispatch(req, res, op)) {
            return;
        }

        FSContext.initData();

        syncUserID(req);
        //每次登录后都记录部门，岗位信息。
        recordSignIn(req);

        req.getSession(true).removeAttribute("originalURL");
        PrivilegeVote fsVote = getFSVote(req, res);
        Authentication auth = AuthenticationFactory.exAuth4CommonAccess(req);
        // A null authentication counts as not root.
        boolean isRoot = auth != null && auth.isRoot();
        if (!fsVote.isPermitted() && !isRoot) {
            fsVote.action(req, res);
            return;
        }

        init(req, res);
    }

    /**
     * Returns true only when a cluster processor exists and reports it handled the request; op is
     * the only parameter passed along.
     */
    private boolean checkDispatch(HttpServletRequest req, HttpServletResponse res, String op) throws IOException {
        Map<String , String> parameterMap = new HashMap<String, String>();
        parameterMap.put("op", op);
        ClusterServerProcessor clusterServerProcessor = ExtraClassManager.getInstance().getClusterServerProcessor();
        return clusterServerProcessor == null ? false : clusterServerProcessor.dispatchToOtherMachine(req, res, parameterMap);
    }

    private void recordSignIn(HttpServletRequest req) throws Exception {
        HttpSession session = req.getSession();
        String ip = WebUtils.getIpAddr(req);
        String userName = PrivilegeInfoSessionMananger.getCurrentUserName(session);
        // Requests with no user name in the session log nothing; a missing department and post
        // list is logged as "".
        if (userName == null ) {
            return;
        }
        FArray dps = PrivilegeInfoSessionMananger.getCurrentDepartmentAndPost(session);
        String dpString = dps == null ? "" : dps.toString();
        FRContext.getLogger().getRecordManager().recordFSInfo(ip, userName, dpString);
    }

    private void putFSUA(Map<String, Object> map, Browser browser) {
        String ua = DEFAULT_UA_COMPATIABLE;
        FSUACompatibleProcessor processor = ExtraPlatformClassManager.getInstance().getFSUACompatibleProcessor();
        // A plugin processor can choose the value per browser instead of the default.
        if(null != processor){
            ua = processor.getUACompatible(browser);
        }
        map.put("fsUA", ua);
    }

    protected void init(HttpServletRequest req, HttpServletResponse res) throws Exception {
        //响应不缓存
        res.setHeader("Pragma", "No-cache");
        res.setHeader("Cache-Control", "no-cache, no-store");
        res.setDateHeader("Expires", expires);

        String username = getUserShowName(req);
        long userID = ServiceUtils.getCurrentUserID(req);

        //平台参数
        Map<String, Object> map = FSConfig.getProviderInstance().getFSParaMap(username, userID);

        //homePage
        String checkTimestamp = getCheckTimestamp(req);
        // The timestamp from getCheckTimestamp is passed along; it is empty when the request sets
        // notchecked=true.
        String homePageUrl = UserControl.getInstance().getHomePageURL(userID, checkTimestamp, WebUtils.getDevice(req));
        map.put("homePageUrl", homePageUrl);

        String themeSrc = loadFSTheme(req, getUsername(req));
        map.put("ThemeSrc", themeSrc);
        // Holds the inverse of FSRegisterForBI.isSupportFS.
        map.put("isPlatForm", !FSRegisterForBI.isSupportFS());

        map.put("__v__", GeneralUtils.readBuildNO());

        //集群情况下, 加入serverID
        addServerID(req, map);

        Browser browser = Browser.resolve(req);
        putFSUA(map, browser);

        WebUtils.writeOutTemplate(searchTemplatePath(req), res, map);
    }


    private void addServerID(HttpServletRequest req, Map<String, Object> map) {
        // getSession(false) reads serverID without creating a session; without a session or
        // attribute the map has no serverID.
        HttpSession session = req.getSession(false);
        if (session == null) {
            return;
        }

        Object serverID = session.getAttribute("serverID");
        if (serverID != null) {
            map.put("serverID", serverID);
        }
    }


    /**
     * Non-custom themes yield "". A custom theme yields a script tag and a stylesheet link for
     * whichever paths are non-empty. For example, path "x.js" becomes src = servlet URL +
     * "?op=resource&resource=x.js".
     */
    private String loadFSTheme(HttpServletRequest req, String username) {
        String themeSrc = StringUtils.EMPTY;
        ThemeFinder themeFinder = ExtraPlatformClassManager.getInstance().getThemeFinder();
        if (themeFinder == null) {
            themeFinder = DefaultThemeFinder.getInstance();
        }

        Theme theme = themeFinder.find(username);
        if (theme.isCustom()) {
            FSTheme.getInstance().loadThemeByName(theme);

            String javaScriptPath = theme.getJavaScriptPath();
            String stylePath = theme.getStylePath();
            String sc = WebUtils.createServletURL(req);

            if (StringUtils.isNotEmpty(javaScriptPath)) {
                themeSrc += "<script type=\"text/javascript\" src=\"" + sc + "?op=resource&resource=" + javaScriptPath + "\"></script>";
            }
            if (StringUtils.isNotEmpty(stylePath)) {
                themeSrc += "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + sc + "?op=resource&resource=" + stylePath + "\"/>";
            }
        }
        return themeSrc;
    }

    protected String searchTemplatePath(HttpServletRequest req) {
        String debug = WebUtils.getHTTPRequestParameter(req, "debug");
        // Only the exact value "true" selects the debug template.
        if ("true".equals(debug)) {
            return "/com/fr/fs/web/frame/fs_debug.html";
        }
        return "/com/fr/fs/web/frame/fs.html";
    }

    protected String getCheckTimestamp(HttpServletRequest req) {
        // Current time in Date.toString form; notchecked=true (any case) replaces it with "".
        String checkTimestamp = Calendar.getInstance().getTime().toString();
        String nocache = WebUtils.getHTTPRequestParameter(req, "notchecked");
        if (Boolean.valueOf(nocache)) {
            checkTimestamp = "";
        }
        return checkTimestamp;
    }

    /**
     * Eagerly created singleton used when no plugin ThemeFinder is registered; it ignores the user
     * name.
     */
    public static class DefaultThemeFinder extends AbstractThemeFinder {
        private static DefaultThemeFinder finder = new DefaultThemeFinder();

        public static DefaultThemeFinder getInstance() {
            return finder;
        }

        @Override
        public Theme find(String username) {
            return FSConfig.getProviderInstance().getTheme();
        }
	}
}
