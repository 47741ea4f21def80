package com.fr.fs.dao;

import com.fr.base.FRContext;
import com.fr.data.dao.ClassArrayKey;
import com.fr.data.dao.DAOBean;
import com.fr.data.dao.MToMRelationFCMapper;
import com.fr.data.dao.RelationFCMapper;
import com.fr.data.dao.RelationObject;
import com.fr.fs.DefaultPlate;
import com.fr.fs.PlateFactory;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.PlatformManageModule;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.cache.CustomRoleCacheImpl;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.control.dao.hsqldb.HSQLCompanyRoleDAO;
import com.fr.fs.control.dao.hsqldb.HSQLCustomRoleDAO;
import com.fr.fs.control.dao.hsqldb.HSQLDepartmentDAO;
import com.fr.fs.control.dao.hsqldb.HSQLPostDAO;
import com.fr.fs.control.dao.hsqldb.HSQLUserDAO;
import com.fr.fs.web.FSConstants;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.web.core.db.PlatformDB;
import org.junit.Before;
import org.junit.Test;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlatformDBTest {

    @Before
    public void setUp() throws Exception {
        FRContext.setCurrentEnv(Files.createTempDirectory("fs-db").toString());
    }

    private static void sql(String... statements) throws Exception {
        Connection connection = PlatformDB.getDB().createConnection();
        Statement statement = connection.createStatement();
        for (String s : statements) {
            statement.execute(s);
        }
        connection.close();
    }

    private static boolean hasColumn(String table, String column) throws Exception {
        Connection connection = PlatformDB.getDB().createConnection();
        ResultSet rs = connection.getMetaData().getColumns(null, null, table.toUpperCase(), column.toUpperCase());
        boolean found = rs.next();
        connection.close();
        return found;
    }

    private static RelationObject job(Department department, Post post) {
        return RelationObject.getInstance(0, ClassArrayKey.getInstance(new Class[]{Department.class, Post.class}),
                new DAOBean[]{department, post}, false);
    }

    private static List<Long> entryIDs(List<EntryTypeAndID> entries) {
        List<Long> ids = new ArrayList<Long>();
        for (EntryTypeAndID entry : entries) {
            ids.add(entry.getId());
        }
        return ids;
    }

    @Test
    public void freshEnvGetsTablesAndInitRows() throws Exception {
        FSDAOManager.refreshManager();
        assertEquals("用户管理", ((PlatformManageModule) FSDAOManager.createSession().load(PlatformManageModule.class, 3)).getName());
        assertNotNull(FSDAOManager.createSession().load(PlatformManageModule.class, 8));
        assertEquals(FSConstants.COMPANYROLE.DEPARTMENT_ALL_NAME, HSQLDepartmentDAO.getInstance().findByID(0).getName());
        assertEquals(0, HSQLPostDAO.getInstance().findByPostName(FSConstants.COMPANYROLE.POST_ALL_NAME).getId());
        assertTrue(hasColumn("fr_reportprocessentry", "mobileCoverId"));
    }

    @Test
    public void oldTablesAreMovedAndDropped() throws Exception {
        sql("CREATE TABLE FR_T_JROLE (id BIGINT, postId BIGINT, departmentId BIGINT, description VARCHAR(255))",
                "INSERT INTO FR_T_JROLE VALUES (5, 2, 1, 'old')",
                "CREATE TABLE FR_T_SROLE (id BIGINT, rolename VARCHAR(63), description VARCHAR(255))",
                "INSERT INTO FR_T_SROLE VALUES (7, 'boss', '')",
                "CREATE TABLE FR_T_SROLE_USER (id BIGINT, sroleId BIGINT, userId BIGINT)",
                "INSERT INTO FR_T_SROLE_USER VALUES (1, 7, 4)",
                "CREATE TABLE FR_T_JROLEENTRYPRIVILEGE (id BIGINT, roleId BIGINT, type INTEGER, entryid BIGINT)",
                "INSERT INTO FR_T_JROLEENTRYPRIVILEGE VALUES (2, 5, 1, 9)",
                "CREATE TABLE FR_T_JROLE_MODULE (id BIGINT, jroleId BIGINT, moduleId BIGINT)",
                "INSERT INTO FR_T_JROLE_MODULE VALUES (1, 5, 3)",
                "CREATE TABLE fr_reportprocessentry (id BIGINT, parentId BIGINT, displayName VARCHAR(255), description VARCHAR(255), processType BIGINT)");
        FSDAOManager.refreshManager();

        CompanyRole role = HSQLCompanyRoleDAO.getInstance().findByID(5);
        assertEquals(1, role.getDepartmentId());
        assertEquals(2, role.getPostId());
        assertEquals("boss", HSQLCustomRoleDAO.getInstance().findByID(7).getRolename());
        RelationObject link = (RelationObject) HSQLCustomRoleDAO.getInstance().getUserSet(7, false).iterator().next();
        assertEquals(Long.valueOf(4), link.getValue(User.class));
        RoleEntryPrivilege entry = (RoleEntryPrivilege) HSQLCompanyRoleDAO.getInstance().findEntryPrivileges(5).iterator().next();
        assertEquals(9, entry.getEntryid());
        assertEquals(1, entry.getView());
        assertEquals(3, ((RoleModulePrivilege) HSQLCompanyRoleDAO.getInstance().findModulePrivileges(5).iterator().next()).getModuleid());
        assertFalse(hasColumn("FR_T_JROLE", "id"));
        assertFalse(hasColumn("FR_T_SROLE_USER", "id"));
        assertTrue(hasColumn("fr_reportprocessentry", "sortindex"));
        assertTrue(hasColumn("fr_reportprocessentry", "mobileDeviceConfig"));

        // a module taken away stays away after a restart
        RoleModulePrivilege module = new RoleModulePrivilege();
        module.setModuleid(3);
        HSQLCompanyRoleDAO.getInstance().updateModulePrivileges(5, null, Collections.singletonList(module));
        // an old department table keeps its unique names until the start drops them
        sql("ALTER TABLE FR_T_DEPARTMENT ADD CONSTRAINT DEP_NAME UNIQUE (NAME)");
        FSDAOManager.refreshManager();
        assertTrue(HSQLCompanyRoleDAO.getInstance().findModulePrivileges(5).isEmpty());
        HSQLDepartmentDAO.getInstance().save(new Department("Sales", "", 0));
        HSQLDepartmentDAO.getInstance().save(new Department("Sales", "", 1));
        // an old row that cannot be copied (its role is gone) keeps its old table
        sql("CREATE TABLE FR_T_SROLEENTRYPRIVILEGE (id BIGINT, roleId BIGINT, type INTEGER, entryid BIGINT)",
                "INSERT INTO FR_T_SROLEENTRYPRIVILEGE VALUES (3, 99, 1, 9)");
        FSDAOManager.refreshManager();
        assertTrue(hasColumn("FR_T_SROLEENTRYPRIVILEGE", "id"));
    }

    @Test
    public void userWithJobAndRoleLifecycle() throws Exception {
        Department sales = new Department("Sales", "", -1);
        Department hr = new Department("HR", "", -1);
        HSQLDepartmentDAO.getInstance().save(sales);
        HSQLDepartmentDAO.getInstance().save(hr);
        Post manager = new Post("Manager", "");
        HSQLPostDAO.getInstance().save(manager);
        CustomRole auditor = new CustomRole("auditor", "");
        HSQLCustomRoleDAO.getInstance().save(auditor);
        HSQLUserDAO dao = HSQLUserDAO.getInstance();
        User ann = new User("ann", "pw", "Ann");
        dao.save(ann);
        dao.save(new User("abe", "pw", "Abe"));
        assertEquals("abe", ((User) dao.findAllSortByUserName().get(0)).getUsername());
        long id = ann.getId();
        assertTrue(dao.addJob(id, job(sales, manager)));
        assertTrue(dao.addSRole(id, auditor));

        assertEquals("Ann", dao.findByID(id).getRealname());
        assertEquals(id, dao.findByUserName("ann").getId());
        assertEquals(Long.valueOf(auditor.getId()), ((RelationObject) dao.getSRoleSet(id).iterator().next()).getValue(CustomRole.class));
        assertEquals(Collections.singleton(Long.valueOf(id)), dao.getUserSet(sales.getId(), manager.getId()));

        assertTrue(dao.update(id, "ann2", "", "Ann B"));
        assertNull(dao.findByUserName("ann"));
        assertNotNull(dao.findByUserNameAndPassWord("ann2", "pw"));
        assertNull(dao.findByUserNameAndPassWord("ann2", "wrong"));
        // the 5- and 6-argument updates: contact fields, and a blank password keeps the stored one
        assertTrue(dao.update(id, true, null, "555", "ann@x"));
        assertEquals("ann@x", dao.findByID(id).getEmail());
        assertTrue(dao.update(id, "ann3", "", "Ann C", "556", "ann@y"));
        assertEquals("556", dao.findByID(id).createUnEditInfoJSONConfig().getString("mobile"));
        assertEquals("ann@y", dao.findByUserNameAndPassWord("ann3", "pw").getEmail());

        // the new department goes to the job's department end, not to the user end
        assertNotNull(dao.updateJob(id, hr.getId(), manager.getId()));
        Set jobs = dao.getJobSet(id);
        assertEquals(1, jobs.size());
        assertEquals(Long.valueOf(hr.getId()), ((RelationObject) jobs.iterator().next()).getValue(Department.class));

        assertTrue(dao.deleteByID(id));
        assertNull(dao.findByID(id));
        assertTrue(HSQLCustomRoleDAO.getInstance().getUserSet(auditor.getId(), false).isEmpty());
        assertTrue(dao.getUserSet(hr.getId(), manager.getId()).isEmpty());
    }

    @Test
    public void rolePrivilegesStoredAndRead() throws Exception {
        Department sales = new Department("Sales", "", -1);
        HSQLDepartmentDAO.getInstance().save(sales);
        Post manager = new Post("Manager", "");
        HSQLPostDAO.getInstance().save(manager);
        HSQLCompanyRoleDAO companyDAO = HSQLCompanyRoleDAO.getInstance();
        CompanyRole role = new CompanyRole(manager.getId(), sales.getId(), "");
        companyDAO.save(role);
        // company roles are found by the post's id
        assertEquals(role.getId(), ((CompanyRole) companyDAO.findByPost(manager).get(0)).getId());

        assertTrue(companyDAO.updateEntryPrivileges(role.getId(),
                Arrays.asList(new EntryTypeAndID(8, 11, 1, 0, 0), new EntryTypeAndID(8, 12, 1, 1, 0)), null));
        assertTrue(companyDAO.updateEntryPrivileges(role.getId(),
                Arrays.asList(new EntryTypeAndID(8, 12, 1, 1, 1)), Arrays.asList(new EntryTypeAndID(8, 11, 0, 0, 0))));
        Set entries = companyDAO.findEntryPrivileges(role.getId());
        assertEquals(1, entries.size());
        assertEquals(1, ((RoleEntryPrivilege) entries.iterator().next()).getEdit());
        companyDAO.updateESPrivileges(role.getId(), Arrays.asList(new EntryTypeAndID(1, 21, 1, 0, 0), new EntryTypeAndID(1, 22, 1, 0, 0)), null);
        companyDAO.updateESPrivileges(role.getId(), null, Arrays.asList(new EntryTypeAndID(1, 21, 1, 0, 0)));
        Set es = companyDAO.findESPrivileges(role.getId());
        assertEquals(1, es.size());
        assertEquals(22, ((RoleESPrivilege) es.iterator().next()).getEntryID());

        HSQLCustomRoleDAO customDAO = HSQLCustomRoleDAO.getInstance();
        CustomRole auditor = new CustomRole("auditor", "");
        customDAO.save(auditor);
        customDAO.updateTemplatePrivileges(auditor.getId(), Arrays.asList(new RoleTemplatePrivilege(0, "a.cpt", 1, 0, 1)), null);
        customDAO.updateDataConnectionPrivileges(auditor.getId(), Arrays.asList("FRDemo"), null);
        customDAO.updateDepAndCRolePrivileges(auditor.getId(), Arrays.asList("1" + sales.getId(), "2-3"), null);
        assertEquals("a.cpt", ((RoleTemplatePrivilege) customDAO.findTemplatePrivileges(auditor.getId()).iterator().next()).getPath());
        assertEquals(1, customDAO.findDataConnectionPrivileges(auditor.getId()).size());
        assertEquals(2, customDAO.findDepAndCRolePrivileges(auditor.getId()).size());
        // ES privileges of two types on one entry id
        customDAO.updateESPrivileges(auditor.getId(), Arrays.asList(new EntryTypeAndID(1, 21, 1, 0, 0), new EntryTypeAndID(2, 21, 1, 0, 0)), null);
        assertEquals(2, customDAO.findESPrivileges(auditor.getId()).size());
        assertTrue(customDAO.updateRoleName(auditor.getId(), "checker"));
        assertEquals(auditor.getId(), customDAO.findByRoleName("checker").getId());

        // a plate's privileges: links of the role to the plate's objects
        PlateFactory.startPlate("board", BoardPlate.class.getName());
        sql("CREATE TABLE \"FR_T_CUSTOMROLE_PLATFORMDBTEST$BOARD\" (ID BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,"
                + " CUSTOMROLEID BIGINT, \"PLATFORMDBTEST$BOARDID\" BIGINT)");
        try {
            customDAO.updatePrivilegesWithPlateName(auditor.getId(), Arrays.asList(new RoleEntryPrivilege(0, 0, 5, 1, 0, 0),
                    new RoleEntryPrivilege(0, 0, 6, 1, 0, 0)), null, "board");
            customDAO.updatePrivilegesWithPlateName(auditor.getId(), null, Arrays.asList(new RoleEntryPrivilege(0, 0, 5, 1, 0, 0)), "board");
            Set plates = customDAO.findPrivilegesWithPlateName(auditor.getId(), "board");
            assertEquals(1, plates.size());
            assertEquals(Long.valueOf(6), ((RelationObject) plates.iterator().next()).getValue(Board.class));
        } finally {
            PlateFactory.releaseAll();
        }

        // the sort move makes each role's cache read its entries again: an entry stored anew (new row) comes in another order
        CompanyRoleCacheImpl.getInstance().clearCache();
        CustomRoleCacheImpl.getInstance().clearCache();
        customDAO.updateEntryPrivileges(auditor.getId(), Arrays.asList(new EntryTypeAndID(8, 11, 1, 0, 0), new EntryTypeAndID(8, 12, 1, 0, 0)), null);
        companyDAO.updateEntryPrivileges(role.getId(), Arrays.asList(new EntryTypeAndID(8, 11, 1, 0, 0)), null);
        assertEquals(Arrays.asList(11L, 12L), entryIDs(CompanyRoleCacheImpl.getInstance().getAllEntryPrivileges(role.getId())));
        assertEquals(Arrays.asList(11L, 12L), entryIDs(CustomRoleCacheImpl.getInstance().getAllEntryPrivileges(auditor.getId())));
        companyDAO.updateEntryPrivileges(role.getId(), Arrays.asList(new EntryTypeAndID(8, 11, 1, 0, 0)), null);
        customDAO.updateEntryPrivileges(auditor.getId(), Arrays.asList(new EntryTypeAndID(8, 12, 1, 0, 0)), null);
        companyDAO.sortEntryPrivileges(role.getId(), 0, 11, 12);
        customDAO.sortEntryPrivileges(auditor.getId(), 0, 12, 11);
        assertEquals(Arrays.asList(12L, 11L), entryIDs(CompanyRoleCacheImpl.getInstance().getAllEntryPrivileges(role.getId())));
        assertEquals(Arrays.asList(12L, 11L), entryIDs(CustomRoleCacheImpl.getInstance().getAllEntryPrivileges(auditor.getId())));

        assertTrue(companyDAO.deleteByID(role.getId()));
        assertTrue(companyDAO.findEntryPrivileges(role.getId()).isEmpty());
    }

    @Test
    public void processEntriesByType() throws Exception {
        ReportProcessEntryDAO dao = ReportProcessEntryDAO.getInstance();
        ReportProcessEntry leave = new ReportProcessEntry(-1, "leave", "", 1);
        dao.save(leave);
        dao.save(new ReportProcessEntry(-1, "audit", "", 2));
        assertEquals(2, dao.listAllReportProcessEntry().size());
        assertEquals("leave", dao.findReportProcessEntryByProcessType(1).get(0).getDisplayName());
        leave.setDisplayName("holiday");
        dao.saveOrUpdate(leave);
        assertEquals("holiday", dao.findByID(leave.getId()).getDisplayName());

        CustomRole role = new CustomRole("r", "");
        HSQLCustomRoleDAO.getInstance().save(role);
        HSQLCustomRoleDAO.getInstance().updateEntryPrivileges(role.getId(),
                Arrays.asList(new EntryTypeAndID(ReportProcessEntry.TYPE, leave.getId(), 1, 0, 0)), null);
        assertTrue(dao.delete(leave));
        assertNull(dao.findByID(leave.getId()));
        assertTrue(HSQLCustomRoleDAO.getInstance().findEntryPrivileges(role.getId()).isEmpty());
        assertEquals(1, dao.findReportProcessEntryByProcessType(2).size());
    }

    static class Board {
    }

    public static class BoardPlate extends DefaultPlate {
        public RelationFCMapper getRelationFCMapper4Custom() {
            return new MToMRelationFCMapper("boards", Board.class);
        }

        public Object createPrivilegeObject(long entryId) {
            return Long.valueOf(entryId);
        }
    }
}
