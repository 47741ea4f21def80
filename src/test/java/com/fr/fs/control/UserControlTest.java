package com.fr.fs.control;

import com.fr.base.FRContext;
import com.fr.file.filetree.FileNode;
import com.fr.fs.FSBridge;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.dao.ReportProcessEntryDAO;
import com.fr.fs.privilege.auth.AuthenticateResult;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.privilege.authentication.CommonAuthentication;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class UserControlTest {
    private FSBridge bridge = FSBridge.getInstance();

    @Before
    public void setUp() throws Exception {
        useEnv("<PrivilegeFilter id=\"1\"/>");
    }

    /**
     * A new env with the privilege filter given, two data connections and data connection authority on.
     */
    private static void useEnv(String filter) throws Exception {
        File env = Files.createTempDirectory("fs-env").toFile();
        new File(env, "resources").mkdirs();
        write(env, "privilege.xml", "<PrivilegeManager><RootManager name=\"admin\" password=\"r00t\"/>" + filter + "</PrivilegeManager>");
        write(env, "datasource.xml", "<DatasourceManager><Connection name=\"FRDemo\"/><Connection name=\"HR\"/></DatasourceManager>");
        write(env, "fsconfig.xml", "<fsconfig><AuthorizeAttr dataConnectionAuthority=\"true\"/></fsconfig>");
        FRContext.setCurrentEnv(env.getPath());
        FSConfig.getProviderInstance().clearCache();
    }

    private static void write(File env, String name, String text) throws Exception {
        FileWriter writer = new FileWriter(new File(env, "resources/" + name));
        writer.write(text);
        writer.close();
    }

    private long addUser(String name, String email) throws Exception {
        User user = new User(name, "pw", name.toUpperCase());
        user.setEmail(email);
        assertTrue(UserControl.getInstance().addUser(user));
        return user.getId();
    }

    private CustomRole addCustomRole(String name) throws Exception {
        CustomRole role = new CustomRole(name, "");
        assertTrue(CustomRoleControl.getInstance().addCustomRole(role));
        return role;
    }

    @Test
    public void userWithJobAndCustomRole() throws Exception {
        Department department = new Department("Sales", "", -1);
        DepartmentControl.getInstance().addDepartment(department);
        Post post = new Post("Manager", "");
        PostControl.getInstance().addPost(post);
        CompanyRole companyRole = new CompanyRole(post.getId(), department.getId(), null);
        CompanyRoleControl.getInstance().addCompanyRole(companyRole);
        CustomRole role = addCustomRole("auditor");
        long ann = addUser("ann", "ann@localhost");
        UserControl.getInstance().addDepartmentAndPost2User(ann, department.getId(), post.getId());
        CustomRoleControl.getInstance().addUsers(role.getId(), new long[]{ann});
        CustomRoleControl.getInstance().updateModulePrivileges(role.getId(),
                Arrays.asList(new RoleModulePrivilege(role.getId(), 3, 1, 0)), null);
        CustomRoleControl.getInstance().updateTemplatePrivileges(role.getId(),
                Arrays.asList(new RoleTemplatePrivilege(role.getId(), "sales/a.cpt", 1, 0, 1), new RoleTemplatePrivilege(role.getId(), "other.cpt", 1, 0, 0)), null);

        assertEquals(ann, bridge.getUserIdByName("ann"));
        assertArrayEquals(new long[]{companyRole.getId()}, bridge.getCompanyRolesByUserId(ann));
        assertArrayEquals(new long[]{role.getId()}, bridge.getCustomRolesByUserId(ann));
        assertArrayEquals(new long[]{ann}, bridge.getUsersByCompanyRoleId(companyRole.getId()));
        assertArrayEquals(new long[]{ann}, bridge.getUsersByCustomRoleId(role.getId()));
        assertEquals("Sales", bridge.getCompanyRoleInfoById(companyRole.getId()).getString("departmentname"));
        assertTrue(UserCacheImpl.getInstance().getAllCompanyRoleIDs(ann).contains(companyRole.getId()));
        assertTrue(UserControl.getInstance().hasModulePrivilege(ann, 3));
        assertFalse(UserControl.getInstance().hasModulePrivilege(ann, 8));
        assertEquals(1, ModuleControl.getInstance().getModuleRootShowInfo(ann).length());
        assertEquals("SalesManager", UserControl.getInstance().getUserDP(ann));
        assertTrue(bridge.hasFilePrivilege("ann", "reportlets/sales/a.cpt"));
        assertFalse(bridge.hasFilePrivilege("ann", "reportlets/other.cpt"));
        FileNode[] files = {new FileNode("reportlets/sales", true), new FileNode("reportlets/sales/a.cpt", false), new FileNode("reportlets/other.cpt", false)};
        assertArrayEquals(new FileNode[]{files[0], files[1]}, bridge.getDesignFilterFile("ann", files, new ArrayList()));
        assertSame(files, bridge.getDesignFilterFile("admin", files, new ArrayList()));
        // the connections a user may not use
        CustomRoleControl.getInstance().updateDataConnectionPrivileges(role.getId(), Arrays.asList("FRDemo"), null);
        assertEquals("[{\"name\":\"HR\"}]", bridge.getDataSourcePrivilege("ann").toString());
        assertEquals(0, bridge.getDataSourcePrivilege("admin").length());

        assertTrue(UserControl.getInstance().deleteUser(ann));
        assertEquals(-1, bridge.getUserIdByName("ann"));
        assertFalse(bridge.getUserInfoById(ann).has("username"));
        assertEquals(0, bridge.getUsersByCustomRoleId(role.getId()).length);
        assertEquals(0, bridge.getUsersByCompanyRoleId(companyRole.getId()).length);
        assertFalse(UserControl.getInstance().hasModulePrivilege(ann, 3));
    }

    @Test
    public void authenticate() throws Exception {
        addUser("bob", null);
        AuthenticateResult root = bridge.doAuthenticate(new CommonAuthentication("admin", "r00t"));
        assertTrue(root.isSuccess());
        assertEquals("admin", root.getUserName());
        AuthenticateResult bob = bridge.doAuthenticate(new CommonAuthentication("bob", "pw"));
        assertTrue(bob.isSuccess());
        assertEquals("bob", bob.getUserName());
        assertFalse(bridge.doAuthenticate(new CommonAuthentication("bob", "wrong")).isSuccess());
        assertFalse(bridge.doAuthenticate(new CommonAuthentication("admin", "wrong")).isSuccess());
        // without privilege filter 1 only the root manager gets in
        for (String filter : new String[]{"", "<PrivilegeFilter id=\"2\"/>"}) {
            useEnv(filter);
            addUser("bob", null);
            assertFalse(bridge.doAuthenticate(new CommonAuthentication("bob", "pw")).isSuccess());
            assertTrue(bridge.doAuthenticate(new CommonAuthentication("admin", "r00t")).isSuccess());
        }
    }

    @Test
    public void md5ValidatorKeptInFsconfig() throws Exception {
        String digest = "8fe4c11451281c094a6578e6ddbf5eed"; // MD5 of "pw"
        assertTrue(UserControl.getInstance().addUser(new User("carl", digest, "Carl")));
        HSQLDBDAOControl.getInstance().parseJSON(new JSONObject("{\"encrypt\":2}"));
        assertTrue(FSConfig.getInstance().writeResource());
        // forgotten in memory, it comes back with the second read of fsconfig.xml
        HSQLDBDAOControl.getInstance().parseJSON(new JSONObject("{\"encrypt\":0}"));
        FSConfig.release();
        FSConfig.getInstance();
        assertTrue(bridge.doAuthenticate(new CommonAuthentication("carl", "pw")).isSuccess());
        assertFalse(bridge.doAuthenticate(new CommonAuthentication("carl", digest)).isSuccess());
    }

    @Test
    public void mailUsersHaveAnEmail() throws Exception {
        addUser("ann", "ann@localhost");
        addUser("bob", "");
        JSONArray users = bridge.getAllMailUsers();
        assertEquals(1, users.length());
        assertEquals("ann", users.getJSONObject(0).getString("username"));
    }

    @Test
    public void processTaskUnderAnotherEntry() throws Exception {
        ReportProcessEntry outer = new ReportProcessEntry(-1, "outer", "", 2);
        ReportProcessEntryDAO.getInstance().save(outer);
        long root = UserControl.getInstance().getSuperManagerID();
        assertFalse(bridge.hasProcessTask(root));
        ReportProcessEntry task = new ReportProcessEntry(outer.getId(), "task", "", 1);
        ReportProcessEntryDAO.getInstance().save(task);
        assertTrue(bridge.hasProcessTask(root));

        long ann = addUser("ann", null);
        assertFalse(bridge.hasProcessTask(ann));
        CustomRole role = addCustomRole("worker");
        CustomRoleControl.getInstance().addUsers(role.getId(), new long[]{ann});
        CustomRoleControl.getInstance().updateEntryPrivileges(role.getId(), Arrays.asList(
                new EntryTypeAndID(8, outer.getId(), 1, 0, 0), new EntryTypeAndID(8, task.getId(), 1, 0, 0)),
                Collections.<EntryTypeAndID>emptyList());
        assertTrue(bridge.hasProcessTask(ann));
    }
}
