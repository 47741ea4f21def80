package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.CustomRoleCacheImpl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.fun.LoginUIProcessor;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.stable.web.Device;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The fs_manager commands run through FSManagerService with a request and response made by Proxy.
 */
public class FSManagerServiceTest {
    private static final String ADMIN = "admin";
    private static File env;

    @BeforeClass
    public static void setUp() throws Exception {
        env = Files.createTempDirectory("fs-manager").toFile();
        File resources = new File(env, "resources");
        resources.mkdirs();
        write(new File(resources, "platform.xml"), "<PlatformManager><LoginUIProcessor class=\"" + Login.class.getName() + "\"/></PlatformManager>");
        write(new File(resources, "privilege.xml"), "<PrivilegeManager><RootManager name=\"admin\" password=\"pw\"/></PrivilegeManager>");
        String url = "jdbc:hsqldb:mem:fsmanager" + System.nanoTime();
        write(new File(resources, "datasource.xml"), "<DatasourceManager><Connection name=\"users\" driver=\"org.hsqldb.jdbc.JDBCDriver\" url=\""
                + url + "\" user=\"SA\" password=\"\"/><TableData name=\"userTable\" connection=\"users\">SELECT NAME, PASSWORD FROM USERS</TableData></DatasourceManager>");
        Connection conn = DriverManager.getConnection(url, "SA", "");
        conn.createStatement().execute("CREATE TABLE USERS(NAME VARCHAR(20), PASSWORD VARCHAR(20))");
        conn.createStatement().execute("INSERT INTO USERS VALUES('tom', 'x')");
        FRContext.setCurrentEnv(env.getPath());
    }

    @Test
    public void homePagesAddedSortedRestrictedAndRemoved() throws Exception {
        long id1 = new JSONObject(call(ADMIN, "cmd", "setHomePage", "homepage", "{\"text\":\"p1\",\"url\":\"/p1\",\"url4Pad\":\"/p1pad\",\"url4Phone\":\"/p1phone\"}")).getLong("id");
        long id2 = new JSONObject(call(ADMIN, "cmd", "setHomePage", "homepage", "{\"text\":\"p2\",\"url\":\"/p2\",\"url4Pad\":\"\",\"url4Phone\":\"\"}")).getLong("id");
        assertEquals("[p1, p2]", homePageNames());
        call(ADMIN, "cmd", "modifyHomePageSort", "ids", "[" + id2 + "," + id1 + "]");
        assertEquals("[p2, p1]", homePageNames());
        // a change keeps the order and the other fields
        call(ADMIN, "cmd", "setHomePage", "homepage", "{\"id\":" + id1 + ",\"text\":\"first\"}");
        assertEquals("[p2, first]", homePageNames());

        CustomRole role = new CustomRole("viewers", "");
        CustomRoleControl.getInstance().addCustomRole(role);
        User ann = new User("ann", "pw", "Ann");
        UserControl.getInstance().addUser(ann);
        CustomRoleControl.getInstance().addUsers(role.getId(), new long[]{ann.getId()});
        call(ADMIN, "cmd", "setHomePageRoles", "id", String.valueOf(id1), "customRoles", "[" + role.getId() + "]");
        assertEquals("[" + role.getId() + "]", roles(id1).getJSONArray("customRoles").toString());
        assertEquals(0, roles(id2).getJSONArray("customRoles").length());
        // the platform page gives ann the page her role sees, though p2 comes first
        assertEquals("/p1", UserControl.getInstance().getHomePageURL(ann.getId(), "", Device.pc));
        assertEquals("/p1pad", UserControl.getInstance().getHomePageURL(ann.getId(), "", Device.iPad));
        assertEquals("/p1phone", UserControl.getInstance().getHomePageURL(ann.getId(), "", Device.iPhone));

        assertEquals("{\"success\":true}", call(ADMIN, "cmd", "removeHomePage", "id", String.valueOf(id1)));
        assertEquals("[p2]", homePageNames());
        assertFalse(CustomRoleCacheImpl.getInstance().containHomePagePrivilege(role.getId(), id1));
        // no page left for her roles: the platform's default home page
        call(ADMIN, "cmd", "setHomePageURLs", "url", "/home", "url4Pad", "/pad", "url4Phone", "/phone");
        assertEquals("/home", UserControl.getInstance().getHomePageURL(ann.getId(), "", Device.pc));
    }

    @Test
    public void themeZipSavedListedAndChosen() throws Exception {
        AttachmentSource.putAttachment("zip1", new Attachment("zip1", "zip", "blue.zip", zip("theme.js", "style.css", "img/", "img/logo.png", "cover.png")));
        JSONObject saved = new JSONObject(call(ADMIN, "cmd", "saveTheme", "attachId", "zip1"));
        assertEquals("blue", saved.getString("name"));
        assertEquals("fstheme/fs-theme-blue/cover.png", saved.getString("cover"));
        assertEquals("img/logo.png", new String(Files.readAllBytes(new File(env, "resources/fstheme/fs-theme-blue/img/logo.png").toPath()), "UTF-8"));
        // a name climbing out of the theme folder is refused: no name comes back
        AttachmentSource.putAttachment("zip2", new Attachment("zip2", "zip", "fs-theme-/../../../evil.zip", zip("theme.js")));
        assertEquals("{}", call(ADMIN, "cmd", "saveTheme", "attachId", "zip2"));
        assertFalse(new File(env, "evil").exists());

        JSONObject themes = new JSONObject(call(ADMIN, "cmd", "getTheme"));
        assertEquals(1, themes.getJSONArray("customThemes").length());
        assertEquals("blue", themes.getJSONArray("customThemes").getJSONObject(0).getString("name"));
        assertEquals("{\"success\":false}", call(ADMIN, "cmd", "setTheme", "name", "green", "isCustom", "true"));
        assertEquals("{\"success\":true}", call(ADMIN, "cmd", "setTheme", "name", "blue", "isCustom", "true"));
        FSConfig.release();
        org.json.JSONObject theme = new org.json.JSONObject(call(ADMIN, "cmd", "getTheme")).getJSONObject("theme");
        assertEquals("blue", theme.getString("name"));
        assertTrue(theme.getBoolean("isCustom"));
        // the platform page links the chosen theme's script and style
        String page = run(new FSOpenEntryService(), "fs", ADMIN);
        assertTrue(page.contains("?op=resource&resource=fstheme/fs-theme-blue/theme.js"));
        assertTrue(page.contains("?op=resource&resource=fstheme/fs-theme-blue/style.css"));
    }

    @Test
    public void loginPageAndStyleSetAndReadAfterRereading() throws Exception {
        AttachmentSource.putAttachment("img1", new Attachment("img1", "image", "bg.png", png()));
        JSONObject blurred = new JSONObject(call(ADMIN, "cmd", "blurImage", "attachId", "img1"));
        String bgID = blurred.getString("attachId");
        // blurred: the white pixel beside the black/white edge turns mid grey
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(AttachmentSource.getAttachment(bgID).getBytes()));
        int grey = image.getRGB(20, 15) & 0xFF;
        assertTrue(String.valueOf(grey), grey > 64 && grey < 192);
        assertEquals("{\"success\":true}", call(ADMIN, "cmd", "setLoginPage", "loginTitle", "Welcome", "loginUrl", "/in",
                "backgroundColor", "-1", "customBackgroundColor", "#102030", "isBackgroundImg", "true", "backgroundImageID", bgID));
        call(ADMIN, "cmd", "setStyle", "color", "#00FF00");
        call(ADMIN, "cmd", "setHomePageURLs", "url", "/home", "url4Pad", "/pad", "url4Phone", "/phone");
        FSConfig.release();
        JSONObject page = new JSONObject(call(ADMIN, "cmd", "getLoginPage"));
        assertEquals("Welcome", page.getString("loginTitle"));
        assertEquals("/in", page.getString("loginUrl"));
        assertEquals(-1, page.getInt("backgroundColor"));
        assertEquals("#102030", page.getString("customBackgroundColor"));
        assertEquals(bgID, page.getString("backgroundImageID"));
        assertEquals("Welcome", new JSONObject(call(ADMIN, "cmd", "getTitleInfo")).getString("title"));
        Map<String, Object> style = new HashMap<String, Object>();
        FSConfig.getProviderInstance().getSystemStyle().fillAttrToMap(style);
        assertEquals("#00FF00", style.get("systemColor"));
        assertEquals("/pad", FSConfig.getProviderInstance().getSystemAttr().getHomePageURL(Device.iPad));
    }

    @Test
    public void tableDataSyncSwitchedOnAndOff() throws Exception {
        assertEquals("[\"userTable\"]", call(ADMIN, "cmd", "getServerTableDataNameSet"));
        assertEquals("[\"NAME\",\"PASSWORD\"]", call(ADMIN, "cmd", "getServerTableDataColName", "dsName", "userTable"));
        // a user without the user management module may not switch the user source
        UserControl.getInstance().addUser(new User("amy", "pw", "Amy"));
        for (String cmd : new String[]{"editTableDataSync", "closeTableDataSync"}) {
            try {
                call("amy", "cmd", cmd, "res", "{\"dsName\":\"userTable\",\"userName\":0,\"password\":1}");
                fail(cmd);
            } catch (NoPrivilegeException e) {
                assertFalse(new JSONObject(call(ADMIN, "cmd", "getTableDataSyncState")).getBoolean("isTableDataUser"));
            }
        }
        assertEquals("{\"success\":true}", call(ADMIN, "cmd", "editTableDataSync", "res", "{\"dsName\":\"userTable\",\"userName\":0,\"password\":1}"));
        JSONObject state = new JSONObject(call(ADMIN, "cmd", "getTableDataSyncState"));
        assertTrue(state.getBoolean("isTableDataUser"));
        assertTrue(state.getBoolean("hasSetTableDataSync"));
        assertEquals("userTable", new JSONObject(call(ADMIN, "cmd", "getSyncDataInfo")).getString("dsName"));
        assertEquals("{\"success\":true}", call(ADMIN, "cmd", "closeTableDataSync"));
        assertFalse(new JSONObject(call(ADMIN, "cmd", "getTableDataSyncState")).getBoolean("isTableDataUser"));
        assertEquals(0, new JSONObject(call(ADMIN, "cmd", "getHsqlPV")).getInt("encrypt"));
    }

    @Test
    public void visitorsRegistrationAndParameters() throws Exception {
        FRContext.getLogger().getRecordManager().recordFSInfo("10.0.0.9", "ann", "Sales,Manager");
        JSONArray visitors = new JSONArray(call(ADMIN, "cmd", "getVisitorInfo"));
        assertEquals("ann", visitors.getJSONObject(visitors.length() - 1).getString("username"));
        assertTrue(call(ADMIN, "cmd", "exportVisitorInfo").contains("10.0.0.9\tann\tSales,Manager\t"));
        String reg = call(ADMIN, "cmd", "exportRegInfo");
        assertTrue(reg.contains("userLimit=0") && reg.contains("mobileUserAuthLimit=0"));
        JSONObject para = new JSONObject(call(ADMIN, "cmd", "getConfigParam"));
        assertEquals(ADMIN, para.getString("userName"));
        assertTrue(para.getBoolean("isAdmin"));
        assertFalse(para.getBoolean("isLicExist"));
    }

    @Test
    public void emptyOrUnknownParameters() throws Exception {
        assertEquals("", call(ADMIN, "cmd", "noSuchCommand"));
        assertEquals("[]", call(ADMIN, "cmd", "getServerTableDataColName", "dsName", "noSuchTable"));
        assertEquals("{\"success\":false}", call(ADMIN, "cmd", "setStyle"));
        assertEquals("{\"success\":false}", call(ADMIN, "cmd", "setTheme"));
    }

    @Test
    public void loggedOutGetsTheLoginUIThatPlatformXmlNames() throws Exception {
        assertEquals("custom login", call(null, "cmd", "getConfigParam"));
    }

    private static String homePageNames() throws Exception {
        JSONArray pages = new JSONArray(call(ADMIN, "cmd", "getAllHomePage"));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < pages.length(); i++) {
            names.add(pages.getJSONObject(i).getString("text"));
        }
        return names.toString();
    }

    private static JSONObject roles(long homePageID) throws Exception {
        return new JSONObject(call(ADMIN, "cmd", "getHomePageRoles", "id", String.valueOf(homePageID)));
    }

    private static String call(String user, String... params) throws Exception {
        return run(new FSManagerService(), "fs_manager", user, params);
    }

    /**
     * Runs the service with these parameters ("User-Agent" goes to the header); user null is logged out.
     */
    private static String run(AbstractFSAuthService service, String op, String user, String... params) throws Exception {
        final Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        final Map<String, Object> attributes = new HashMap<String, Object>();
        final HttpSession session = (HttpSession) proxy(HttpSession.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("getAttribute")) {
                    return attributes.get(args[0]);
                } else if (m.getName().equals("setAttribute")) {
                    attributes.put((String) args[0], args[1]);
                }
                return null;
            }
        });
        if (user != null) {
            PrivilegeInfoSessionMananger.login(session, user, null);
        }
        HttpServletRequest req = (HttpServletRequest) proxy(HttpServletRequest.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                String name = m.getName();
                if (name.equals("getParameter") || name.equals("getHeader")) {
                    return map.get(args[0]);
                } else if (name.equals("getSession")) {
                    return session;
                }
                return name.equals("getRemoteAddr") ? "127.0.0.1" : null;
            }
        });
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final PrintWriter writer = new PrintWriter(new OutputStreamWriter(body, "UTF-8"));
        final ServletOutputStream out = new ServletOutputStream() {
            public void write(int b) {
                body.write(b);
            }

            public boolean isReady() {
                return true;
            }

            public void setWriteListener(WriteListener listener) {
            }
        };
        HttpServletResponse res = (HttpServletResponse) proxy(HttpServletResponse.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("getWriter")) {
                    return writer;
                }
                return m.getName().equals("getOutputStream") ? out : null;
            }
        });
        service.process(req, res, op);
        writer.flush();
        return body.toString("UTF-8");
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(FSManagerServiceTest.class.getClassLoader(), new Class[]{type}, handler);
    }

    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String name : names) {
            zip.putNextEntry(new ZipEntry(name));
            if (!name.endsWith("/")) {
                zip.write(name.getBytes("UTF-8"));
            }
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Black left half, white right half.
     */
    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(20, 0, 20, 30);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    public static class Login implements LoginUIProcessor {
        public void process(HttpServletRequest req, HttpServletResponse res) throws Exception {
            res.getWriter().print("custom login");
        }
    }

    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
