package com.fr.fs.control;

import com.fr.base.FRContext;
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
import com.fr.fs.dao.ReportProcessEntryDAO;
import com.fr.fs.privilege.auth.AuthenticateResult;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.json.JSONArray;
import com.fr.privilege.authentication.CommonAuthentication;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserControlTest {
    private FSBridge bridge = FSBridge.getInstance();

    @Before
    public void setUp() throws Exception {
        File env = Files.createTempDirectory("fs-env").toFile();
        new File(env, "resources").mkdirs();
        FileWriter writer = new FileWriter(new File(env, "resources/privilege.xml"));
        writer.write("<PrivilegeManager><RootManager name=\"admin\" password=\"r00t\"/><PrivilegeFilter id=\"1\"/></PrivilegeManager>");
        writer.close();
        FRContext.setCurrentEnv(env.getPath());
        FSConfig.getProviderInstance().clearCache();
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
                Arrays.asList(new RoleTemplatePrivilege(role.getId(), "sales/a.cpt", 1, 0, 1)), null);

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
