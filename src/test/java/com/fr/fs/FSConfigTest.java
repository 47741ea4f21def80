package com.fr.fs;

import com.fr.base.FRContext;
import com.fr.fs.auth.AuthenticateObjectType;
import com.fr.fs.auth.AuthorizeAttr;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.base.entity.LoginUser;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.basic.AutoBackupTimerAttr;
import com.fr.fs.basic.SystemAttr;
import com.fr.fs.basic.SystemStyle;
import com.fr.fs.basic.Theme;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.LoginUserControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.hsqldb.HSQLCustomRoleDAO;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.control.systemmanager.SystemManagerFavoriteAndADHOC;
import com.fr.fs.device.DeviceInfo;
import com.fr.fs.process.FSConfigBackupRestoreProcessPlate;
import com.fr.fs.web.BannerType;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * fsconfig.xml written and read back, para map, user source switch, favourites.
 */
public class FSConfigTest {
    private File env;

    @Before
    public void setUp() {
        env = new File(System.getProperty("java.io.tmpdir"), "fs-config-test-" + System.nanoTime());
        new File(env, "resources").mkdirs();
        FRContext.setCurrentEnv(env.getPath());
    }

    private static FSConfig reread() {
        FSConfig.release();
        return FSConfig.getInstance();
    }

    @Test
    public void settingsComeBackFromFile() throws Exception {
        FSConfig config = FSConfig.getInstance();
        config.setUseFS(true);
        config.setMobileDeviceBinding(true);
        config.addUserDevice("alice", new DeviceInfo("mac-1", "phone"));
        config.addUserDevice("alice", new DeviceInfo("mac-2", "pad"));
        config.addUserDevice("alice", new DeviceInfo("mac-1", "phone"));
        config.addUserDevice("bob", new DeviceInfo("mac-3", "phone"));
        assertEquals("bob", config.removeUserDevice("bob").getUsername());
        config.setAuthenticateObjectType(new MarkedType(7));
        SystemAttr attr = new SystemAttr();
        attr.setLoginTitle4FS("Reports");
        attr.setHomePageURL4Phone("/phone");
        attr.setBackgroundColor(-1);
        attr.setCustomBackgroundColor("#123456");
        attr.setBannerType(BannerType.TITLE);
        // an image whose attachment is no longer cached keeps its id
        attr.setLogoImageID4FS("gone");
        config.setSystemAttr(attr);
        config.setAuthorizeAttr(new AuthorizeAttr());
        config.setTheme(new Theme("dark", true));
        SystemStyle style = new SystemStyle();
        style.setColor("#FF0000");
        config.setSystemStyle(style);
        AutoBackupTimerAttr timer = new AutoBackupTimerAttr();
        timer.setAutoBackupTaskName("nightly");
        timer.setAutoBackupStartDate("2030.01.01 01.00.00");
        timer.setAutoBackupFrequency(3600000L);
        config.setAutoBackupTimerAttr(timer);
        assertTrue(config.writeResource());
        // nothing sets the data connection authority; the file may say so
        File file = new File(env, "resources/fsconfig.xml");
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        Files.write(file.toPath(), xml.replace("dataConnectionAuthority=\"false\"", "dataConnectionAuthority=\"true\"").getBytes("UTF-8"));

        FSConfig read = reread();
        assertNotSame(config, read);
        assertTrue(read.isUseFS());
        assertTrue(read.isMobileDeviceBinding());
        assertNull(read.getUserDevice("bob"));
        JSONObject devices = read.getUserDeviceJSONObject();
        assertFalse(devices.has("bob"));
        JSONArray alice = devices.getJSONArray("alice");
        assertEquals(2, alice.length());
        assertEquals("mac-2", alice.getJSONObject(1).getString("macAddress"));
        assertEquals("pad", alice.getJSONObject(1).getString("deviceName"));
        assertEquals(7, read.getAuthenticateObjectType().markType());
        assertNotNull(read.getAuthenticateObjectType(MarkedType.class));
        assertEquals("Reports", read.getSystemAttr().getLoginTitle4FS());
        assertEquals("/phone", read.getSystemAttr().getHomePageURL4Phone());
        assertEquals("#123456", read.getSystemAttr().createBackgroundColorConfig());
        assertEquals(BannerType.TITLE, read.getSystemAttr().getBannerType());
        assertEquals("gone", read.getSystemAttr().getLogoImageID4FS());
        assertTrue(read.getAuthorizeAttr().isDataConnectionAuthority());
        assertEquals("dark", read.getTheme().getName());
        assertTrue(read.getTheme().isCustom());
        Map<String, Object> map = new HashMap<String, Object>();
        read.getSystemStyle().fillAttrToMap(map);
        assertEquals("#FF0000", map.get("systemColor"));
        assertEquals("nightly", read.getAutoBackupTimerAttr().getAutoBackupTaskName());
        assertFalse(read.getAutoBackupTimerAttr().isAutoBackupStart());
        assertEquals(3600000L, read.getAutoBackupTimerAttr().getAutoBackupFrequency());
        assertEquals(0, read.getControl().getControlType());
    }

    @Test
    public void autoBackupStartDateInThePastMovesToTheNextRun() throws Exception {
        AutoBackupTimerAttr timer = FSConfig.getInstance().getAutoBackupTimerAttr();
        timer.setAutoBackupTaskName("hourly");
        timer.setIsAutoBackupStart(true);
        timer.setAutoBackupStartDate("2000.01.01 00.00.00");
        timer.setAutoBackupFrequency(3600000L);
        assertTrue(FSConfig.getInstance().writeResource());
        reread();
        // started long after the stored date: the first run is the next one after now, not all the missed ones
        Class.forName(FSConfigBackupRestoreProcessPlate.class.getName());
        assertNextRunWithinTheHour();
        // the settings saved with a start date in the past
        FSConfig.getProviderInstance().getAutoBackupTimerAttr().setAutoBackupStartDate("2000.01.01 00.00.00");
        FSConfigBackupRestoreProcessPlate.updateTimer(false, 3600000L);
        assertNextRunWithinTheHour();
    }

    private static void assertNextRunWithinTheHour() throws Exception {
        String date = FSConfig.getProviderInstance().getAutoBackupTimerAttr().getAutoBackupStartDate();
        long next = new SimpleDateFormat("yyyy.MM.dd HH.mm.ss").parse(date).getTime();
        assertTrue(date, next > System.currentTimeMillis() && next <= System.currentTimeMillis() + 3600000L);
    }

    @Test
    public void paraMapAndUserSource() throws Exception {
        FSConfig config = FSConfig.getInstance();
        assertTrue(UserControl.getInstance().addUser(new User("carol", "pw", "Carol")));
        long id = UserControl.getInstance().getUser("carol");
        SystemStyle style = new SystemStyle();
        style.setColor("#00FF00");
        config.setSystemStyle(style);
        Map<String, Object> map = config.getFSParaMap("carol", id);
        assertEquals("carol", map.get("userName"));
        assertEquals(Boolean.FALSE, map.get("isAdmin"));
        assertEquals(Boolean.FALSE, map.get("isLicExist"));
        assertEquals(0, map.get("userLimit"));
        assertEquals(Boolean.FALSE, map.get("isTableDataUser"));
        assertEquals("#00FF00", map.get("systemColor"));
        assertEquals("default", new JSONObject(map.get("theme").toString()).getString("name"));
        // no licence: limit 0, the login-user lists stay as they are, empty (no user added) or not (none taken off)
        config.initLoginUserListByType(1);
        config.initLoginUserListByType(2);
        assertTrue(LoginUserControl.getFSLoginUserList().isEmpty() && LoginUserControl.getMobileLoginUserList().isEmpty());
        LoginUserControl.addLoginUser(new LoginUser("carol", 3));
        config.initLoginUserListByType(1);
        config.initLoginUserListByType(2);
        assertEquals(1, LoginUserControl.getFSLoginUserList().size());
        assertEquals(1, LoginUserControl.getMobileLoginUserList().size());
        // a privilege stored past the controls shows once the caches are cleared
        CustomRole clerks = new CustomRole("clerks", "");
        CustomRoleControl.getInstance().addCustomRole(clerks);
        CustomRoleControl.getInstance().addUsers(clerks.getId(), new long[]{id});
        HSQLCustomRoleDAO.getInstance().updateModulePrivileges(clerks.getId(), Arrays.asList(new RoleModulePrivilege(clerks.getId(), 3, 1, 0)), null);
        assertFalse(UserControl.getInstance().hasModulePrivilege(id, 3));
        config.clearCache();
        assertTrue(UserControl.getInstance().hasModulePrivilege(id, 3));

        config.setControl(TableDataDAOControl.getInstance());
        assertEquals(Boolean.TRUE, config.getFSParaMap("carol", id).get("isTableDataUser"));
        assertTrue(config.setControl(HSQLDBDAOControl.getInstance()));
        assertSame(HSQLDBDAOControl.getInstance(), reread().getControl());
    }

    @Test
    public void favouritesComeBackFromFile() throws Exception {
        FSConfig.getInstance();
        SystemManagerFavoriteAndADHOC favourites = SystemManagerFavoriteAndADHOC.getInstance();
        for (int i = 0; i < 3; i++) {
            FavoriteNode node = new FavoriteNode(0);
            node.setType(1);
            node.setEntryid(10 + i);
            favourites.saveFavoriteNode(node);
        }
        assertTrue(favourites.deleteFavoriteNodeById(2));
        reread();
        List nodes = SystemManagerFavoriteAndADHOC.getInstance().findSysFavoriteNodes();
        assertEquals(2, nodes.size());
        long entries = 0;
        for (Object node : nodes) {
            assertEquals(-999, ((FavoriteNode) node).getUserId());
            entries += ((FavoriteNode) node).getEntryid();
        }
        assertEquals(10 + 12, entries);
    }

    public static class MarkedType implements AuthenticateObjectType {
        private int mark;

        public MarkedType() {
        }

        MarkedType(int mark) {
            this.mark = mark;
        }

        public int markType() {
            return mark;
        }

        public boolean authenticationWithoutPassword() {
            return false;
        }

        public void readXML(XMLableReader reader) {
            if (reader.isAttr()) {
                mark = reader.getAttrAsInt("mark", 0);
            }
        }

        public void writeXML(XMLPrintWriter writer) {
            writer.attr("mark", mark);
        }

        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
