package com.fr.mobile;

import com.fr.base.push.PushSender;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.User;
import com.fr.fs.basic.SystemAttr;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.dao.ReportProcessEntryDAO;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.start.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * op=fs_mobile_main and op=qrcode through the host stand-in, registered by FMobilePlate.
 */
public class FSMobileServiceTest {
    private static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 10_0)";
    private static final String IPAD = "Mozilla/5.0 (iPad; CPU OS 10_0)";
    private static Server server;
    private static File env;

    @BeforeClass
    public static void setUp() throws Exception {
        env = Files.createTempDirectory("fs-mobile").toFile();
        new File(env, "resources").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(env, "resources/privilege.xml"));
        out.write("<PrivilegeManager><RootManager name=\"admin\" password=\"pw\"/><PrivilegeFilter id=\"1\"/></PrivilegeManager>".getBytes("UTF-8"));
        out.close();
        server = Server.start(env, 0);
        UserControl.getInstance().addUser(new User("ann", "pw", "Ann"));
        UserControl.getInstance().addUser(new User("bob", "pw", "Bob"));
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    @Test
    public void launchImagesForPhoneAndPadAndQRCode() throws Exception {
        Client app = new Client();
        assertEquals("{\"default\":true}", app.call(IPHONE, null, "cmd", "getlaunchimage", "downloadedAttachID", "old"));
        byte[] phone = png(10);
        byte[] pad = png(20);
        String phoneID = new JSONObject(app.call(IPHONE, phone, "cmd", "upload_attach")).getString("attachId");
        String padID = new JSONObject(app.call(IPHONE, pad, "cmd", "upload_attach")).getString("attachId");
        app.call(IPHONE, null, "cmd", "savelaunchimage", "phoneAttachId", phoneID, "padAttachId", padID);

        JSONObject forPhone = new JSONObject(app.call("Android 7", null, "cmd", "getlaunchimage"));
        assertEquals(phoneID, forPhone.getString("attachId"));
        assertEquals(10, ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(forPhone.getString("attachData")))).getWidth());
        JSONObject forPad = new JSONObject(app.call(IPAD, null, "cmd", "getlaunchimage"));
        assertEquals(padID, forPad.getString("attachId"));
        assertEquals(20, ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(forPad.getString("attachData")))).getWidth());
        // the app already has it: nothing comes back
        assertEquals("", app.call(IPAD, null, "cmd", "getlaunchimage", "downloadedAttachID", padID));
        assertTrue(new String(Files.readAllBytes(new File(env, "resources/fmobileconfig.xml").toPath()), "UTF-8").contains(padID));

        app.call(IPHONE, null, "cmd", "set_qrcode", "attachId", phoneID);
        assertArrayEquals(phone, app.get(new URL(app.url("qrcode"))));
    }

    @Test
    public void boundDeviceLogsInOtherDeviceRefused() throws Exception {
        Client admin = new Client();
        assertEquals("{\"isok\":true}", admin.call(IPHONE, null, "cmd", "is_ok"));
        admin.call(IPHONE, null, "cmd", "bind_or_unbind_dev", "bind", "true");
        assertEquals("{\"isBind\":true}", admin.call(IPHONE, null, "cmd", "is_dev_bind"));
        admin.call(IPHONE, null, "cmd", "bind_dev", "username", "ann", "macAddress", "AA", "deviceName", "ann's phone");
        Client app = new Client();
        assertTrue(app.call(IPHONE, null, "cmd", "login", "fr_username", "ann", "fr_password", "x", "macAddress", "AA").contains("\"fail\":true"));
        assertTrue(app.call(IPHONE, null, "cmd", "login", "fr_username", "ann", "fr_password", "pw", "macAddress", "BB").contains("\"deviceUnbound\":true"));
        assertTrue(app.call(IPHONE, null, "cmd", "login", "fr_username", "ann", "fr_password", "pw", "macAddress", "AA").contains("\"success\":true"));
        assertTrue(app.call(IPHONE, null, "cmd", "init_data").contains("\"username\":\"ann\""));
        // one device replaces the others
        admin.call(IPHONE, null, "cmd", "bind_single_dev", "username", "ann", "macAddress", "BB", "deviceName", "ann's pad");
        assertTrue(new Client().call(IPHONE, null, "cmd", "login", "fr_username", "ann", "fr_password", "pw", "macAddress", "AA").contains("\"deviceUnbound\":true"));
        assertTrue(new Client().call(IPHONE, null, "cmd", "login", "fr_username", "ann", "fr_password", "pw", "macAddress", "BB").contains("\"success\":true"));
        assertTrue(admin.call(IPHONE, null, "cmd", "user_device_info").contains("ann's pad"));
        // her last device unbound: refused from it, and she is gone from the list
        assertEquals("{\"success\":true}", admin.call(IPHONE, null, "cmd", "unbind_dev", "username", "ann", "macAddress", "BB"));
        assertTrue(new Client().call(IPHONE, null, "cmd", "login", "fr_username", "ann", "fr_password", "pw", "macAddress", "BB").contains("\"deviceUnbound\":true"));
        assertFalse(admin.call(IPHONE, null, "cmd", "user_device_info").contains("\"ann\""));
        admin.call(IPHONE, null, "cmd", "bind_or_unbind_dev", "bind", "false");
    }

    @Test
    public void appDataEntriesHomePageAndCovers() throws Exception {
        ReportProcessEntryDAO dao = ReportProcessEntryDAO.getInstance();
        ReportProcessEntry folder = new ReportProcessEntry(-1, "folder", "", 1);
        dao.save(folder);
        ReportProcessEntry child = new ReportProcessEntry(folder.getId(), "child", "", 1);
        dao.save(child);
        dao.save(new ReportProcessEntry(-1, "hidden", "", 1));
        CustomRole role = new CustomRole("mobile", "");
        CustomRoleControl.getInstance().addCustomRole(role);
        CustomRoleControl.getInstance().addUsers(role.getId(), new long[]{UserControl.getInstance().getUser("bob")});
        CustomRoleControl.getInstance().updateEntryPrivileges(role.getId(), Arrays.asList(new EntryTypeAndID(ReportProcessEntry.TYPE, folder.getId(), 1, 0, 0),
                new EntryTypeAndID(ReportProcessEntry.TYPE, child.getId(), 1, 0, 0)), Collections.<EntryTypeAndID>emptyList());
        SystemAttr attr = FSConfig.getProviderInstance().getSystemAttr();
        attr.setHomePageURL("/home");
        attr.setHomePageURL4Phone("/phone");

        Client bob = new Client();
        bob.call(IPHONE, null, "cmd", "login", "fr_username", "bob", "fr_password", "pw");
        JSONObject init = new JSONObject(bob.call(IPHONE, null, "cmd", "init_data"));
        assertEquals("/phone", init.getString("homePageUrl"));
        JSONArray entries = init.getJSONArray("entries");
        assertEquals(1, entries.length());
        assertEquals("child", entries.getJSONObject(0).getJSONArray("ChildNodes").getJSONObject(0).getString("text"));

        String childID = String.valueOf(child.getId());
        bob.call(IPHONE, null, "cmd", "set_report_cover", "id", childID, "coverId", "cover-1");
        assertEquals("{\"coverId\":\"cover-1\"}", bob.call(IPHONE, null, "cmd", "get_report_cover", "id", childID));
        JSONArray sub = new JSONArray(bob.call(IPHONE, null, "cmd", "get_cover_sub_entries", "id", String.valueOf(folder.getId())));
        assertEquals(1, sub.length());
        assertEquals("cover-1", sub.getJSONObject(0).getString("coverId"));
    }

    @Test
    public void messagesPushedToTheUsersDevices() throws Exception {
        String[][] devices = {{"ann", "A1", "cid-ann"}, {"bob", "B1", "cid-bob"}};
        for (String[] d : devices) {
            Client app = new Client();
            app.call(IPHONE, null, "cmd", "bind_dev", "username", d[0], "macAddress", d[1], "deviceName", "phone");
            app.call(IPHONE, null, "cmd", "login", "fr_username", d[0], "fr_password", "pw", "macAddress", d[1]);
            assertEquals("{\"success\":true}", app.call(IPHONE, null, "cmd", "name_cid", "macAddress", d[1], "cid", d[2]));
        }
        int before = PushSender.getInstance().getSent().size();
        Client sender = new Client();
        sender.call(IPHONE, null, "cmd", "send_messages", "user", "", "text", "none");
        assertEquals(before, PushSender.getInstance().getSent().size());
        sender.call(IPHONE, null, "cmd", "send_messages", "user", "ann,bob", "text", "Sales up", "url", "/r", "title", "News");
        List<String[]> sent = PushSender.getInstance().getSent().subList(before, before + 2);
        assertEquals(Arrays.asList("cid-ann", "cid-bob"), Arrays.asList(sent.get(0)[0], sent.get(1)[0]));
        JSONObject payload = new JSONObject(sent.get(1)[1]);
        assertEquals("Sales up", payload.getString("text"));
        assertEquals("News", payload.getString("title"));
        assertEquals(before + 2, PushSender.getInstance().getSent().size());
    }

    private static byte[] png(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 5, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * An HTTP client keeping its session cookie.
     */
    private static class Client {
        private String cookie;

        String url(String op) {
            return "http://127.0.0.1:" + server.getPort() + "/webroot/decision?op=" + op;
        }

        String call(String userAgent, byte[] body, String... params) throws Exception {
            StringBuilder url = new StringBuilder(url("fs_mobile_main"));
            for (int i = 0; i < params.length; i += 2) {
                url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = open(new URL(url.toString()));
            conn.setRequestProperty("User-Agent", userAgent);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "image/png");
                conn.getOutputStream().write(body);
            }
            return new String(read(conn), "UTF-8");
        }

        byte[] get(URL url) throws Exception {
            return read(open(url));
        }

        private HttpURLConnection open(URL url) throws Exception {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            return conn;
        }

        private byte[] read(HttpURLConnection conn) throws Exception {
            assertEquals(200, conn.getResponseCode());
            String setCookie = conn.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                cookie = setCookie.split(";")[0];
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        }
    }
}
