package com.fr.fs.control.dao.tabledata;

import com.fr.base.FRContext;
import com.fr.fs.FSBridge;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.cache.tabledata.TableDataSRole_User;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.UserDataControl;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.web.FSConstants;
import com.fr.json.JSONObject;
import com.fr.privilege.authentication.CommonAuthentication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Platform users taken from server table datas on an HSQLDB database that the test fills.
 */
public class TableDataUserSourceTest {
    private static final String STAFF = "{\"dsName\":\"staff\",\"userName\":0,\"password\":1,\"name\":2,\"department\":3,\"post\":4,\"role\":5,\"email\":6";
    private FSBridge bridge = FSBridge.getInstance();
    private File env;
    private Connection db;

    @Before
    public void setUp() throws Exception {
        env = Files.createTempDirectory("fs-td").toFile();
        new File(env, "resources").mkdirs();
        String url = "jdbc:hsqldb:mem:td" + System.nanoTime();
        write("privilege.xml", "<PrivilegeManager><RootManager name=\"admin\" password=\"r00t\"/><PrivilegeFilter id=\"1\"/></PrivilegeManager>");
        write("datasource.xml", "<DatasourceManager><Connection name=\"hr\" driver=\"org.hsqldb.jdbc.JDBCDriver\" url=\"" + url
                + "\" user=\"SA\" password=\"\"/><TableData name=\"staff\" connection=\"hr\">SELECT * FROM STAFF</TableData>"
                + "<TableData name=\"tree\" connection=\"hr\" markField=\"4\" parentMarkField=\"5\">SELECT * FROM TREE</TableData></DatasourceManager>");
        db = DriverManager.getConnection(url, "SA", "");
        db.createStatement().execute("CREATE TABLE STAFF(NAME VARCHAR(9), PASSWORD VARCHAR(9), REALNAME VARCHAR(9), DEP VARCHAR(9), POST VARCHAR(9), ROLE VARCHAR(9), EMAIL VARCHAR(9))");
        db.createStatement().execute("INSERT INTO STAFF VALUES('ann', 'a1', 'Ann', 'Sales', 'Manager', 'auditor', 'ann@x'),"
                + " ('bob', 'b1', 'Bob', 'Sales', 'Clerk', NULL, NULL), ('ann', 'a1', 'Ann', 'Support', 'Clerk', 'viewer', 'ann@x')");
        db.createStatement().execute("CREATE TABLE TREE(NAME VARCHAR(9), PASSWORD VARCHAR(9), DEP VARCHAR(9), POST VARCHAR(9), CODE VARCHAR(9), PCODE VARCHAR(9))");
        db.createStatement().execute("INSERT INTO TREE VALUES('dan', 'd', 'East', 'Rep', '0101', '01'), ('fay', 'f', 'Sales', 'Rep', '010101', '0101')");
        FRContext.setCurrentEnv(env.getPath());
        TableDataSyncDB.release();
        // one control serves every env: forget the roles that other tests kept in it
        TableDataDAOControl control = TableDataDAOControl.getInstance();
        control.writeSRoleTableData(Collections.<Map.Entry<Long, CustomRole>>emptySet());
        control.writeSRole_UserTableData(Collections.<Map.Entry<Long, TableDataSRole_User>>emptySet());
        control.writeSRole_ModulePrivilegeTableData(Collections.<Map.Entry<Long, RoleModulePrivilege>>emptySet());
        control.writeJRole_ModulePrivilegeTableData(Collections.<Map.Entry<Long, RoleModulePrivilege>>emptySet());
        control.writeCustomRoleDepAndCRolePrivilegeTableData(Collections.<Map.Entry<Long, RoleDepAndCRolePrivilege>>emptySet());
    }

    @After
    public void tearDown() {
        // back to the platform database: the controls and caches outlive the env
        FSConfig.getProviderInstance().setControl(HSQLDBDAOControl.getInstance());
    }

    private void useTableData(String json) throws Exception {
        TableDataDAOControl.getInstance().parseJSON(new JSONObject(json));
        assertTrue(FSConfig.getProviderInstance().setControl(TableDataDAOControl.getInstance()));
    }

    private UserDataControl source() {
        return FSConfig.getProviderInstance().getControl();
    }

    private long user(String name) throws Exception {
        return UserControl.getInstance().getUser(name);
    }

    private long companyRole(long departmentID, String post) throws Exception {
        return ((CompanyRole) CompanyRoleControl.getInstance().getJRole(departmentID, source().getPostDAO().findByPostName(post).getId()).get(0)).getId();
    }

    private CustomRole addCustomRole(String name) throws Exception {
        CustomRole role = new CustomRole(name, "");
        assertTrue(CustomRoleControl.getInstance().addCustomRole(role));
        return role;
    }

    @Test
    public void usersDepartmentsPostsAndRolesFromRows() throws Exception {
        useTableData(STAFF + "}");
        assertEquals(1, source().getControlType());
        assertTrue(TableDataDAOControl.getInstance().hasSetTableDataSync());
        // the two rows of ann make one user with both jobs and both roles
        assertEquals(2, UserControl.getInstance().findAllUser().size());
        long ann = user("ann");
        long bob = user("bob");
        assertEquals(ann, bridge.getUserIdByName("ann"));
        assertEquals("ann@x", UserControl.getInstance().getUser(ann).getEmail());
        assertTrue(bridge.doAuthenticate(new CommonAuthentication("ann", "a1")).isSuccess());
        assertFalse(bridge.doAuthenticate(new CommonAuthentication("ann", "b1")).isSuccess());
        String jobs = UserControl.getInstance().getUserDP(ann);
        assertTrue(jobs, jobs.contains("SalesManager") && jobs.contains("SupportClerk"));
        // the "all" department and post besides those of the rows
        assertEquals(3, source().getDepartmentDAO().findAll().size());
        assertEquals(FSConstants.COMPANYROLE.DEPARTMENT_ALL_NAME, source().getDepartmentDAO().findByID(0).getName());
        assertEquals(FSConstants.COMPANYROLE.POST_ALL_NAME, source().getPostDAO().findByID(0).getPostname());
        long sales = source().getDepartmentDAO().findByNameAndPid("Sales", -1).getId();
        assertArrayEquals(new long[]{bob}, bridge.getUsersByCompanyRoleId(companyRole(sales, "Clerk")));
        assertEquals(2, bridge.getUsersByCompanyRoleId(companyRole(0, "Clerk")).length);
        assertTrue(Arrays.toString(bridge.getCompanyRolesByUserId(bob)).contains(String.valueOf(companyRole(sales, "Clerk"))));
        // custom roles of the role column
        CustomRole auditor = CustomRoleControl.getInstance().findByCustomRoleName("auditor");
        assertTrue(auditor.getId() <= TableDataSyncDB.SYNCROLEIDSTARTINGID);
        assertArrayEquals(new long[]{ann}, bridge.getUsersByCustomRoleId(auditor.getId()));
        assertEquals(2, bridge.getCustomRolesByUserId(ann).length);
        assertEquals(0, bridge.getCustomRolesByUserId(bob).length);
    }

    @Test
    public void treeDepartmentWithoutParentRow() throws Exception {
        useTableData("{\"dsName\":\"tree\",\"userName\":0,\"password\":1,\"department\":2,\"post\":3}");
        Department east = source().getDepartmentDAO().findByNameAndPid("East", -1);
        assertNotNull(source().getDepartmentDAO().findByNameAndPid("Sales", east.getId()));
        assertEquals("East,SalesRep", UserControl.getInstance().getUserDP(user("fay")));
    }

    @Test
    public void customRolesAndPrivilegesKeptInFsconfig() throws Exception {
        useTableData(STAFF + ",\"encrypt\":2,\"rate\":30}");
        String json = TableDataDAOControl.getInstance().createJSON().toString();
        TableDataDAOControl.getInstance().parseJSON(new JSONObject(json));
        assertEquals(json, TableDataDAOControl.getInstance().createJSON().toString());
        assertEquals(2, new JSONObject(json).getInt("encrypt"));
        useTableData(STAFF + "}");

        CustomRole editors = addCustomRole("editors");
        CustomRoleControl.getInstance().addUsers(editors.getId(), new long[]{user("bob")});
        long auditor = CustomRoleControl.getInstance().findByCustomRoleName("auditor").getId();
        CustomRoleControl.getInstance().updateModulePrivileges(auditor, Arrays.asList(new RoleModulePrivilege(auditor, 3, 1, 0)), null);
        assertTrue(UserControl.getInstance().hasModulePrivilege(user("ann"), 3));
        // a company role's privilege (Sales clerk: bob) through the table-data company role DAO
        long salesClerk = companyRole(source().getDepartmentDAO().findByNameAndPid("Sales", -1).getId(), "Clerk");
        assertTrue(source().getCompanyRoleDAO().updateModulePrivileges(salesClerk, Arrays.asList(new RoleModulePrivilege(salesClerk, 8, 1, 0)), null));

        // forget what memory holds and read fsconfig.xml again
        TableDataDAOControl.getInstance().writeSRole_ModulePrivilegeTableData(Collections.<Map.Entry<Long, RoleModulePrivilege>>emptySet());
        TableDataDAOControl.getInstance().writeJRole_ModulePrivilegeTableData(Collections.<Map.Entry<Long, RoleModulePrivilege>>emptySet());
        TableDataDAOControl.getInstance().writeSRoleTableData(Collections.<Map.Entry<Long, CustomRole>>emptySet());
        // a file of an older version, without the mobile column
        write("fsconfig.xml", new String(Files.readAllBytes(new File(env, "resources/fsconfig.xml").toPath()), "UTF-8").replace(" mobile=\"-1\"", ""));
        FSConfig.release();
        TableDataSyncDB.release();
        assertEquals(1, source().getControlType());
        assertTrue(UserControl.getInstance().hasModulePrivilege(user("ann"), 3));
        assertFalse(UserControl.getInstance().hasModulePrivilege(user("bob"), 3));
        assertTrue(UserControl.getInstance().hasModulePrivilege(user("bob"), 8));
        assertFalse(UserControl.getInstance().hasModulePrivilege(user("ann"), 8));
        assertEquals(-1, TableDataDAOControl.getInstance().getMobileIndex());
        assertNull(UserControl.getInstance().getUser(user("ann")).getMobile());
        assertArrayEquals(new long[]{user("bob")}, bridge.getUsersByCustomRoleId(CustomRoleControl.getInstance().findByCustomRoleName("editors").getId()));
    }

    @Test
    public void removedDepAndCRolePrivilegeGoneAfterReload() throws Exception {
        useTableData(STAFF + "}");
        long writers = addCustomRole("writers").getId();
        assertTrue(source().getCustomRoleDAO().updateDepAndCRolePrivileges(writers, Arrays.asList("10"), null));
        assertEquals(1, source().getCustomRoleDAO().findDepAndCRolePrivileges(writers).size());
        // the saved table no longer holds it (an older fsconfig.xml), then the source is read again
        TableDataDAOControl.getInstance().writeCustomRoleDepAndCRolePrivilegeTableData(Collections.<Map.Entry<Long, RoleDepAndCRolePrivilege>>emptySet());
        assertTrue(TableDataDAOControl.getInstance().init());
        assertEquals(0, source().getCustomRoleDAO().findDepAndCRolePrivileges(writers).size());
    }

    @Test
    public void leavingARoleKeepsTheRoleNamedLikeTheUser() throws Exception {
        useTableData(STAFF + "}");
        addCustomRole("bob");
        CustomRole helpers = addCustomRole("helpers");
        long bob = user("bob");
        CustomRoleControl.getInstance().addUsers(helpers.getId(), new long[]{bob});
        assertTrue(source().getUserDAO().removeSRole(bob, helpers));
        assertEquals(0, source().getCustomRoleDAO().getUserSet(helpers.getId(), false).size());
        assertNotNull(source().getCustomRoleDAO().findByRoleName("bob"));
    }

    @Test
    public void rowsReadAgainAfterTheGap() throws Exception {
        useTableData(STAFF + ",\"rate\":2}");
        db.createStatement().execute("INSERT INTO STAFF VALUES('gus', 'g1', 'Gus', 'Sales', 'Clerk', NULL, NULL)");
        assertEquals(-1, user("gus"));
        Thread.sleep(2100);
        assertTrue(user("gus") > 0);
    }

    private void write(String name, String text) throws Exception {
        FileWriter writer = new FileWriter(new File(env, "resources/" + name));
        writer.write(text);
        writer.close();
    }
}
