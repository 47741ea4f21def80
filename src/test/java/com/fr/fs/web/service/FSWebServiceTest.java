package com.fr.fs.web.service;

import com.fr.fs.FSBridge;
import com.fr.fs.FSConfig;
import com.fr.fs.FSConfigProvider;
import com.fr.fs.FSModule;
import com.fr.fs.PlateFactory;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.process.FSConfigBackupRestoreProcessPlate;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;
import com.fr.start.Server;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The platform's services through the host stand-in on a temporary env and a free localhost port.
 */
public class FSWebServiceTest {
    private static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 10_0)";
    private static File env;
    private static Server server;
    private static GreenMail greenMail;

    @BeforeClass
    public static void setUp() throws Exception {
        env = Files.createTempDirectory("fs-web").toFile();
        greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        greenMail.start();
        new File(env, "resources").mkdirs();
        write("privilege.xml", "<PrivilegeManager><RootManager name=\"admin\" password=\"pw\"/><PrivilegeFilter id=\"1\"/></PrivilegeManager>");
        write("config.xml", "<ConfigManager><EmailManager host=\"127.0.0.1\" port=\"" + greenMail.getSmtp().getPort()
                + "\" from=\"fs@localhost\"/></ConfigManager>");
        server = Server.start(env, 0);
        UserControl.getInstance().addUser(new User("ann", "pw", "Ann"));
    }

    @AfterClass
    public static void tearDown() {
        FSConfigProvider config = FSConfig.getProviderInstance();
        server.stop();
        greenMail.stop();
        // stopping released FSConfig: the next call reads a new one
        assertNotSame(config, FSConfig.getProviderInstance());
    }

    @Test
    public void startRegistersAndEveryOpAnswers() throws Exception {
        assertTrue(PlateFactory.supportModules().contains("fsconfigprocess"));
        assertSame(FSBridge.getInstance(), StableFactory.getMarkedObject("PlatformProvider", FSBridge.class));
        for (Service service : new FSModule().service4Register()) {
            Client client = new Client();
            client.get(service.actionOP());
            assertTrue(service.actionOP() + " " + client.status, client.status == 200 || client.status == 302);
        }
        // nobody logged in: the login page, or JSON for a phone
        assertTrue(new Client().get("fs").contains("name=\"fr_username\""));
        assertTrue(new Client().get("fs_manager").contains("name=\"fr_username\""));
        Client phone = new Client();
        phone.agent = IPHONE;
        assertEquals("Auth_error", new JSONObject(phone.get("fs")).getString("message"));
        assertEquals("Auth_error", new JSONObject(phone.get("fs_manager", "cmd", "getConfigParam")).getString("message"));
    }

    @Test
    public void loginRefusedThenAcceptedPageFilledAndLogout() throws Exception {
        FSConfig.getProviderInstance().getSystemAttr().setHomePageURL("/home");
        FSConfig.getProviderInstance().getSystemAttr().setHomePageURL4Phone("/phone");
        Client ann = new Client();
        JSONObject refused = new JSONObject(ann.get("fs_load", "cmd", "login", "fr_username", "ann", "fr_password", "wrong"));
        assertTrue(refused.getBoolean("fail"));
        assertEquals("Wrong user name or password", refused.getString("message"));
        assertTrue(ann.get("fs").contains("fr_username"));

        assertEquals("/webroot/decision?op=fs", ann.login("ann", "pw").getString("url"));
        String page = ann.get("fs");
        assertTrue(page, page.contains("Ann <a href=\"?op=logout\">"));
        assertFalse(page, page.contains("${"));
        assertTrue(page, page.contains("src=\"/home?checkTimestamp="));
        assertTrue(ann.get("fs", "debug", "true").contains("data-debug=\"true\""));
        assertTrue(ann.get("fs_touch").contains("name=\"viewport\""));
        ann.agent = IPHONE;
        assertTrue(ann.get("fs", "notchecked", "true").contains("src=\"/phone\""));

        ann.get("logout");
        assertEquals(302, ann.status);
        assertEquals("Auth_error", new JSONObject(ann.get("fs")).getString("message"));
        Client admin = new Client();
        assertTrue(admin.login("admin", "pw").has("url"));
        // the page recorded ann's sign-in
        JSONArray visitors = new JSONArray(admin.get("fs_manager", "cmd", "getVisitorInfo"));
        assertEquals("ann", visitors.getJSONObject(visitors.length() - 1).getString("username"));
    }

    @Test
    public void entryOpenedForThePrivilegedAndRefusedOtherwise() throws Exception {
        Client admin = new Client();
        admin.login("admin", "pw");
        long open = addEntry(admin, "open");
        long closed = addEntry(admin, "closed");
        assertEquals(2, new JSONArray(admin.get("platform_entry", "cmd", "entry_list")).length());
        CustomRole role = new CustomRole("viewers", "");
        CustomRoleControl.getInstance().addCustomRole(role);
        CustomRoleControl.getInstance().addUsers(role.getId(), new long[]{UserControl.getInstance().getUser("ann")});
        CustomRoleControl.getInstance().updateEntryPrivileges(role.getId(),
                Arrays.asList(new EntryTypeAndID(ReportProcessEntry.TYPE, open, 1, 0, 0)), Collections.<EntryTypeAndID>emptyList());

        // not logged in: the address is kept and given back after login
        Client ann = new Client();
        ann.get("fs_main", "cmd", "entry_report", "id", String.valueOf(open));
        assertEquals("/webroot/decision?op=fs_main&cmd=entry_report&id=" + open, ann.login("ann", "pw").getString("url"));
        JSONArray tree = new JSONArray(ann.get("fs_entry"));
        assertEquals(1, tree.length());
        assertEquals("open", tree.getJSONObject(0).getString("text"));
        assertEquals("open", new JSONObject(ann.get("fs_main", "cmd", "entry_report", "id", String.valueOf(open))).getString("text"));
        ann.get("fs_main", "cmd", "entry_report", "id", String.valueOf(closed));
        assertEquals(403, ann.status);

        admin.get("platform_entry", "cmd", "entry_modify", "id", String.valueOf(open), "entry", "{\"text\":\"renamed\"}");
        assertEquals("renamed", new JSONArray(ann.get("fs_entry")).getJSONObject(0).getString("text"));
        assertEquals("{\"success\":true}", admin.get("platform_entry", "cmd", "entry_delete", "id", String.valueOf(closed)));
        assertEquals(1, new JSONArray(admin.get("platform_entry", "cmd", "entry_list")).length());
    }

    @Test
    public void backupMadeListedAndRestored() throws Exception {
        Client admin = new Client();
        admin.login("admin", "pw");
        assertTrue(new JSONObject(admin.get("server_config", "cmd", "get_backup_attr")).getBoolean("isStart"));
        String name = new JSONObject(admin.get("server_config", "cmd", "backup")).getString("name");
        assertEquals(name, new JSONObject(admin.get("server_config", "cmd", "list_backups")).getJSONArray("manualbackup").get(0));
        assertTrue(new File(env, "frbak/manualbackup/" + name + "/resources/fsconfig.xml").isFile());

        // changed after the backup: a new user and the auto-backup settings
        UserControl.getInstance().addUser(new User("carl", "pw", "Carl"));
        admin.get("server_config", "cmd", "set_backup_attr", "isStart", "false", "frequency", "3600000");
        JSONObject attr = new JSONObject(admin.get("server_config", "cmd", "get_backup_attr"));
        assertFalse(attr.getBoolean("isStart"));
        assertEquals(3600000L, attr.getLong("frequency"));

        assertEquals("{\"success\":false}", admin.get("server_config", "cmd", "restore", "folder", "manualbackup", "name", "../x"));
        assertEquals("{\"success\":true}", admin.get("server_config", "cmd", "restore", "folder", "manualbackup", "name", name));
        assertEquals(-1, UserControl.getInstance().getUser("carl"));
        assertTrue(UserControl.getInstance().getUser("ann") > 0);
        assertTrue(new JSONObject(admin.get("server_config", "cmd", "get_backup_attr")).getBoolean("isStart"));
    }

    @Test
    public void autoBackupCopiesFinedbAndResourcesKeepingThirty() throws Exception {
        File auto = new File(env, "frbak/autobackup");
        for (int i = 10; i < 40; i++) {
            new File(auto, "2000.01.01 00.00." + i).mkdirs();
        }
        UserControl.getInstance().addUser(new User("fay", "pw", "Fay"));
        ((TimerTask) FSConfigBackupRestoreProcessPlate.class.getField("autoBackupTimerTask").get(null)).run();
        String[] names = ServerConfigBackupFileFilter.listFilteredFiles(new File(env, "frbak").getPath(), "autobackup");
        assertEquals(30, names.length);
        assertFalse(new File(auto, "2000.01.01 00.00.10").exists());
        assertTrue(new File(auto, names[0] + "/finedb/db.script").isFile());
        assertTrue(new File(auto, names[0] + "/resources/fsconfig.xml").isFile());
        // a change since the database was opened is in the backup
        Client admin = new Client();
        admin.login("admin", "pw");
        UserControl.getInstance().deleteUser(UserControl.getInstance().getUser("fay"));
        assertEquals("{\"success\":true}", admin.get("server_config", "cmd", "restore", "folder", "autobackup", "name", names[0]));
        assertTrue(UserControl.getInstance().getUser("fay") > 0);
    }

    @Test
    public void ownSettingsExamineAndMail() throws Exception {
        // passwords kept MD5-encoded: the new one is stored encoded too
        HSQLDBDAOControl.getInstance().parseJSON(new JSONObject("{\"encrypt\":2}"));
        Client dan = new Client();
        try {
            UserControl.getInstance().addUser(new User("dan", HSQLDBDAOControl.getInstance().getPv().encodePassword("pw"), "Dan"));
            dan.login("dan", "pw");
            assertFalse(new JSONObject(dan.get("fs_set", "cmd", "modify_password", "old_password", "x", "new_password", "pw2")).getBoolean("success"));
            assertTrue(new JSONObject(dan.get("fs_set", "cmd", "modify_password", "old_password", "pw", "new_password", "pw2")).getBoolean("success"));
            assertTrue(new Client().login("dan", "pw2").has("url"));
        } finally {
            HSQLDBDAOControl.getInstance().parseJSON(new JSONObject("{\"encrypt\":0}"));
        }
        // the cached user gets the new contact
        long danID = UserControl.getInstance().getUser("dan");
        assertEquals(null, UserControl.getInstance().getUser(danID).getEmail());
        dan.get("fs_set", "cmd", "modify_contact", "mobile", "123", "email", "dan@localhost");
        assertEquals("dan@localhost", UserControl.getInstance().getUser(danID).getEmail());

        assertEquals("{\"finedb\":true,\"userSource\":0}", dan.get("fs_system_examine"));

        assertEquals("{\"success\":true}", dan.get("email", "to", "a@localhost;b@localhost", "subject", "Hi", "content", "body"));
        assertEquals(2, greenMail.getReceivedMessages().length);
        assertEquals("Hi", greenMail.getReceivedMessages()[0].getSubject());
        assertFalse(new JSONObject(dan.get("email", "to", "not an address", "subject", "x")).getBoolean("success"));
    }

    private static long addEntry(Client admin, String text) throws Exception {
        return new JSONObject(admin.get("platform_entry", "cmd", "entry_add", "entry", "{\"text\":\"" + text + "\",\"processType\":1}")).getLong("id");
    }

    private static void write(String name, String text) throws Exception {
        Files.write(new File(env, "resources/" + name).toPath(), text.getBytes("UTF-8"));
    }

    /**
     * A browser-like client: keeps the session cookie, follows no redirects.
     */
    private static class Client {
        String cookie;
        String agent = "Mozilla/5.0 (Windows NT 10.0)";
        int status;

        JSONObject login(String user, String password) throws Exception {
            return new JSONObject(get("fs_load", "cmd", "login", "fr_username", user, "fr_password", password));
        }

        String get(String op, String... params) throws Exception {
            StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.getPort() + "/webroot/decision?op=" + op);
            for (int i = 0; i < params.length; i += 2) {
                url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("User-Agent", agent);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            status = conn.getResponseCode();
            String setCookie = conn.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                cookie = setCookie.split(";")[0];
            }
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
