/*
 * Keeps an in-memory cache of users, departments, posts, custom roles, department-post (company)
 * roles, their privileges and favorite nodes, built from a configured table data source and from
 * embedded tables returned by TableDataDAOControl. getInstance hands out one shared provider per
 * process: on a cluster leader, a local instance registered as an RPC skeleton; on a member, an
 * RPC proxy to the leader; otherwise, a plain local instance. reinit rebuilds the caches in a
 * fixed order: custom roles, then users with their departments, posts and company roles, then
 * company-role privileges, then favorites. Lookups read the Hashtable and ConcurrentHashMap caches
 * directly. Updates change a cache and then pass the whole map's entry set to a
 * TableDataDAOControl write method.
 */
package com.fr.fs.cache.tabledata;

import com.fr.base.FRContext;
import com.fr.base.TableData;
import com.fr.cluster.rpc.RPC;
import com.fr.data.dao.ClassArrayKey;
import com.fr.data.dao.DAOBean;
import com.fr.data.dao.RelationObject;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.RecursionDataModel;
import com.fr.data.impl.RecursionTableData;
import com.fr.file.BaseClusterHelper;
import com.fr.file.DatasourceManager;
import com.fr.fs.FSContext;
import com.fr.fs.PlateFactory;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CompanyRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CompanyRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CompanyRoleESPrivilege;
import com.fr.fs.base.entity.CompanyRoleEntryPrivilege;
import com.fr.fs.base.entity.CompanyRoleHomePagePrivilege;
import com.fr.fs.base.entity.CompanyRoleModulePrivilege;
import com.fr.fs.base.entity.CompanyRoleTemplatePrivilege;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CustomRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CustomRoleESPrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.CustomRoleModulePrivilege;
import com.fr.fs.base.entity.CustomRoleTemplatePrivilege;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.Job;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.web.FSConstants;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.fr.stable.Primitive;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * authorities的tabledata实现SQL同步数据库。
 *
 */
public class TableDataSyncDB implements TableDataSyncDBProvider {
    
    /**
     * Parent id given to departments with no known parent. initCompanyRoleUser creates every
     * department with it, and dealWithDeptNoPid resets recursion departments whose parent never
     * appeared. initRecursionTableDataDepartment maps an empty parent value to "-1", which parses
     * to this same value.
     */
    private static final long DEFAULT_PID = -1;
    /**
     * Custom roles found in the user table get ids from generateNegativeID, which starts at this
     * value minus the map size and counts down. isSameRole treats any role id at or below it as a
     * synced role and matches its privileges by role name instead of by id.
     */
    public static final long SYNCROLEIDSTARTINGID = -1000;

    /**
     * Pseudo department with id 0 and pid -2. It stands for every department. addDepartOrPostAll
     * puts it into both department maps before any user row is read, so flat department ids handed
     * out from dp_idMap.size() start at 1.
     */
    private static Department ALL_DEPARTMENT = new Department(
    		0, FSConstants.COMPANYROLE.DEPARTMENT_ALL_NAME, "", -2);

    /**
     * Shared provider set by initSyncDB and reset to null by release. Depending on cluster state,
     * it is either a local TableDataSyncDB or an RPC proxy.
     */
    private static TableDataSyncDBProvider tableDataSyncDB;
	/**
	 * Maps a recursion-table department mark string to the long id genIdFromString chose for it.
	 * clearUserMap does not clear it, so the same mark gets the same id again when users are
	 * reloaded.
	 */
	private Map<String, Long> departIdMap = new ConcurrentHashMap<String, Long>();
	/**
	 * Ids that numeric department marks may not take over. It holds department ids registered by
	 * saveDepartmentPost and ids that genIdFromString generated. A numeric mark found here gets a
	 * mapped or newly generated id instead of its own value.
	 */
	private Set<Long> excludeIdSet = new HashSet<Long>();
	/**
	 * Ids are handed out as the map size plus one, so the first name gets 1, the next distinct
	 * name 2, and so on. The map is not cleared on reload, so a user name keeps its id from one
	 * load to the next.
	 */
	private Map<String, Long> unrepeatUserIdMap = new ConcurrentHashMap<String, Long>();  //同名用户使用同一个用户id
	/**
	 * Company role ids already in use during the current load. initCompanyRole seeds it from saved
	 * rows, and saveDepartmentPost adds newly generated ids. generateCompanyRoleID uses it to skip
	 * taken values.
	 */
	private Set<Long> companyRoleIdGen = new HashSet<Long>();

    /**
     * getInstance。
     * @return 返回TableDataSyncDBProvider
     */
    public static synchronized TableDataSyncDBProvider getInstance(){
        // The method is synchronized on the class, so two first callers cannot both build an
        // instance. Once set, the same provider is returned until release clears it.
        if(tableDataSyncDB == null) {
            initSyncDB();
        }
        return tableDataSyncDB;
    }

    private static synchronized void initSyncDB(){
        // The cluster state is read only when the singleton is built. A later change of role in
        // the cluster takes effect only after release and a new getInstance call.
        switch (BaseClusterHelper.getClusterState()){
            // The leader keeps the real cache and exposes it through RPC so that member nodes can
            // reach it.
            case LEADER : tableDataSyncDB = new TableDataSyncDB(); RPC.registerSkeleton(tableDataSyncDB);break;
            // A member builds no cache of its own. Every call on the returned proxy goes to the
            // main service's instance, so all nodes see one set of data.
            case MEMBER : String masterId = BaseClusterHelper.getMainServiceIP();
                tableDataSyncDB = (TableDataSyncDBProvider) RPC.getProxy(TableDataSyncDB.class, masterId);break;
            // A standalone server, or any other state, gets a plain local cache with no RPC
            // registration.
            default: tableDataSyncDB = new TableDataSyncDB();
        };
    }

    /**
     * Monitor for checkReInit. It keeps two threads from both deciding the gap has passed and
     * running the reload twice.
     */
    private final Object lock = new Object();


    /**
     * User id to cached user. Its monitor also guards reinit, initUser and the department lookup
     * in findUserAndPostIterator, so a department set is never computed while users are being
     * reloaded.
     */
    private final Map<Long, TableDataUser> tdUser_idListMap = new Hashtable<Long, TableDataUser>();

    /**
     * User name to cached user. After dealWithDuplicateUser it holds the same objects as the id
     * map, one per distinct name.
     */
    private Map<String, TableDataUser> tdUser_NameListMap = new Hashtable<String, TableDataUser>();

    /**
     * Department id to department. It always contains ALL_DEPARTMENT after a load. For flat
     * tables, its size supplies the next department id.
     */
    private Map<Long, Department> dp_idMap = new Hashtable<Long, Department>();

    /**
     * Department name to department. Flat tables use it to detect an existing department. In
     * recursion tables a later department with the same name replaces the earlier entry here,
     * while both stay in dp_idMap.
     */
    private Map<String, Department> dp_nameMap = new Hashtable<String, Department>();

    /**
     * Post name to post id. An id is the map size at the moment of insertion, so POST_ALL_NAME
     * gets 0 after a clear and later posts get 1, 2, … in the order they first appear.
     */
    private Map<String, Long> id_postMap = new Hashtable<String, Long>();



    /**
     * Custom role id to role. It holds roles read from the saved role table plus roles found in
     * the user table, which get negative ids.
     */
    private Map<Long, CustomRole> customRoleIDListMap = new Hashtable<Long, CustomRole>();


    /**
     * Custom role name to role. The same objects as in customRoleIDListMap, so a rename done
     * through one map shows through the other.
     */
    private final Map<String, CustomRole> customRoleNameListMap = new Hashtable<String, CustomRole>();

    /**
     * Link id to user-role link, where each link holds its own id, a role id and a user name. Both
     * the saved links and the links made from the user table's role column end up here.
     */
    private  final Map<Long, TableDataSRole_User> customRoleUserIDMap = new Hashtable<Long, TableDataSRole_User>();

    /**
     * The custom-role privilege maps that follow are keyed by privilege row id. Their values are
     * the Custom* privilege subclasses, which carry the role name that name-based lookups cast to.
     */
    private final Map<Long, RoleEntryPrivilege> customRolePrivilegeIDMap = new Hashtable<Long, RoleEntryPrivilege>();

    private final Map<Long, RoleESPrivilege> customRoleESPrivilegeIDMap = new Hashtable<Long, RoleESPrivilege>();

    private final Map<Long, RoleModulePrivilege> customRoleModuleIDMap = new Hashtable<Long, RoleModulePrivilege>();

    private final Map<Long, RoleHomePagePrivilege> customRoleHomePageIDMap = new Hashtable<Long, RoleHomePagePrivilege>();

    private final Map<String, Map<Long, RoleEntryPrivilege>> customRolePlateIDMap = new ConcurrentHashMap<String, Map<Long, RoleEntryPrivilege>>();

    private final Map<Long, RoleDepAndCRolePrivilege> customRoleDepAndCRoleIDMap = new ConcurrentHashMap<Long, RoleDepAndCRolePrivilege>();

    private final Map<Long, RoleTemplatePrivilege> customRoleTemplateIDMap = new ConcurrentHashMap<Long, RoleTemplatePrivilege>();

    private final Map<Long, RoleDataConnectionPrivilege> customRoleDataConnectionIDMap = new ConcurrentHashMap<Long, RoleDataConnectionPrivilege>();

    /**
     * Also read by saveDepartmentPost to reuse a saved id for the same department mark and post,
     * and by initRole_privilege to drop company entry privileges whose role no longer exists.
     */
    private final Map<Long, TableDataJRole> tmpCompanyRoleIDListMap = new Hashtable<Long, TableDataJRole>();    //已保存的部门职位角色数据
    /**
     * Company roles built during the current user load. It is the map written back at the end of
     * initUserData and the one every company-role lookup reads.
     */
    private final Map<Long, TableDataJRole> companyRoleIDListMap = new Hashtable<Long, TableDataJRole>();

    /**
     * The company-role privilege maps that follow are keyed by privilege row id and hold the
     * Company* subclasses. None of them carries a role name.
     */
    private final Map<Long, RoleEntryPrivilege> companyRolePrivilegeIDMap = new Hashtable<Long, RoleEntryPrivilege>();

    private final Map<Long, RoleESPrivilege> companyRoleESPrivilegeIDMap = new Hashtable<Long, RoleESPrivilege>();

    private final Map<Long, RoleModulePrivilege> companyRoleModuleIDMap = new Hashtable<Long, RoleModulePrivilege>();

    private final Map<Long, RoleHomePagePrivilege> companyRoleHomePageIDMap = new Hashtable<Long, RoleHomePagePrivilege>();

    private final Map<String, Map<Long, RoleEntryPrivilege>> companyRolePlateIDMap = new ConcurrentHashMap<String, Map<Long, RoleEntryPrivilege>>();

    private final Map<Long, RoleDepAndCRolePrivilege> companyRoleDepAndCRoleIDMap = new ConcurrentHashMap<Long, RoleDepAndCRolePrivilege>();

    private final Map<Long, RoleTemplatePrivilege> companyRoleTemplateIDMap = new ConcurrentHashMap<Long, RoleTemplatePrivilege>();

    private final Map<Long, RoleDataConnectionPrivilege> companyRoleDataConnectionIDMap = new ConcurrentHashMap<Long, RoleDataConnectionPrivilege>();

    /**
     * Favorite id to favorite node. A node stores the user name instead of the user id, so it is
     * resolved back to the current id on every read.
     */
    private final Map<Long, TableDataFavoriteNode> tdFavorite_idMap = new Hashtable<Long, TableDataFavoriteNode>();

    /**
     * Per-department cache of (post, user) relation sets built with the user-group flag set; the
     * next map holds the sets built without it. reinit clears both, because user jobs may have
     * changed.
     */
    private Map<Long, Set<RelationObject>> roleObjSet_idMap = new Hashtable<Long, Set<RelationObject>>();

    private Map<Long, Set<RelationObject>> roleNonObjSet_idMap = new Hashtable<Long, Set<RelationObject>>();

    /**
     * Time in milliseconds of the last successful rebuild. It is static, so it is shared across
     * instances. A value of 0 makes the next checkReInit reload at once.
     */
    private static long reInitTime = 0;

    /**
     * Ids of recursion-table departments whose parent had not been read yet when they were added.
     * dealWithDeptNoPid checks them after the last row.
     */
    private Set<Long> noPidDepSet = new HashSet<Long>();

    /**
     * 重新从tabledata控制器里拿数据初始化；
     */
    public void reinit() throws Exception {
        // The whole rebuild holds the user-map monitor. Custom roles are loaded first because
        // initCustomRoleUser, inside initUser, reuses saved roles by name and derives new negative
        // ids from the role map size.
        synchronized (tdUser_idListMap) {
            customRoleIDListMap.clear();
            customRoleNameListMap.clear();
            customRoleUserIDMap.clear();
            customRolePrivilegeIDMap.clear();
            customRoleESPrivilegeIDMap.clear();
            customRoleModuleIDMap.clear();
            customRoleHomePageIDMap.clear();
            customRoleDepAndCRoleIDMap.clear();
            customRoleTemplateIDMap.clear();
            customRoleDataConnectionIDMap.clear();
            // Each stage has its own try block, so a failing stage only logs its message and the
            // later stages still run on whatever data is present.
            try {
                initCustomRole();
            }catch (Exception e) {
                FRContext.getLogger().error(e.getMessage());
            }
            
            try {
                initUser();
                // The timestamp is updated only when the user load finishes without an exception.
                // A failed load leaves the previous value in place.
                reInitTime = (new Date()).getTime();
            }catch (Exception e) {
                FRContext.getLogger().error(e.getMessage());
            }


            // Company-role privileges are loaded after initUser, because initRole_privilege drops
            // company rows whose role id is not in tmpCompanyRoleIDListMap, and that map is filled
            // by initCompanyRole inside initUser.
            companyRolePrivilegeIDMap.clear();
            companyRoleESPrivilegeIDMap.clear();
            companyRoleModuleIDMap.clear();
            companyRoleHomePageIDMap.clear();
            companyRoleDepAndCRoleIDMap.clear();
            companyRoleTemplateIDMap.clear();
            companyRoleDataConnectionIDMap.clear();
            try {
                initCompanyRolePrivilege();
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage());
            }


            // The cached department relation sets are built from user jobs, so they are dropped
            // here to be rebuilt lazily from the new users.
            roleObjSet_idMap.clear();
            roleNonObjSet_idMap.clear();
            tdFavorite_idMap.clear();
            try {
                initFavorite();
            }catch (Exception e) {
                FRContext.getLogger().error(e.getMessage());
            }

        }
    }

    /**
     * Loads only when the map is empty, which reinit ensures by clearing it first. Columns are
     * read as 0 id, 1 user name, 2 type and 3 entry id. A null id, user name or entry id throws
     * and ends the load.
     */
    private void initFavorite() {
        Long id;
        synchronized (tdFavorite_idMap) {
            if (tdFavorite_idMap.isEmpty()) {
                EmbeddedTableData table = TableDataDAOControl.getInstance().getFavoriteNodeTableData();
                int rows = table.getRowCount();

                for (int i = 0; i < rows; i++) {
                    id = new Long(table.getValueAt(i, 0).toString());
                    TableDataFavoriteNode tdFavoriteNode = new TableDataFavoriteNode(id.longValue());
                    tdFavoriteNode.setUserName(table.getValueAt(i, 1).toString());
                    try {
                        // The type column may be empty or not a number. The parse error is
                        // swallowed and the node keeps whatever type its constructor gave it.
                        tdFavoriteNode.setType(Integer.parseInt(GeneralUtils.objectToString(table.getValueAt(i, 2))));
                    } catch (Exception e) {
                    }
                    tdFavoriteNode.setEntryid(Long.parseLong(table.getValueAt(i, 3).toString()));
                    tdFavorite_idMap.put(id, tdFavoriteNode);
                }
            }
        }

    }

    /**
     * 清空用户、部门、职位相关的缓存。
     */
    private void clearUserMap() {
        // The id mappings in unrepeatUserIdMap, departIdMap and excludeIdSet are kept, so user and
        // numeric-mark ids stay stable across reloads. Company roles and their id set are cleared,
        // because saveDepartmentPost rebuilds them from the departments and posts.
        tdUser_idListMap.clear();
        tdUser_NameListMap.clear();
        dp_idMap.clear();
        dp_nameMap.clear();
        id_postMap.clear();
        tmpCompanyRoleIDListMap.clear();
        companyRoleIDListMap.clear();
        companyRoleIdGen.clear();

        noPidDepSet.clear();
    }

    /**
     * Order matters here. Clearing comes first. Saved company roles are loaded next so their ids
     * can be reused. The ALL department and ALL post entries come before any user row so that flat
     * department and post ids start at 1. User rows are read only when table data sync is
     * configured.
     */
    private void initUser() throws Exception {
        synchronized (tdUser_idListMap) {
            clearUserMap();
            
            initCompanyRole();

            addDepartOrPostAll();
            
            if (tdUser_idListMap.isEmpty()) {
                if (TableDataDAOControl.getInstance().hasSetTableDataSync()) {
                    initUserData();
                }
            }
        }
    }

    private void addDepartOrPostAll() {
        // Re-added on every load, because clearUserMap removes it along with the real departments.
        dp_idMap.put(ALL_DEPARTMENT.getId(), ALL_DEPARTMENT);
        dp_nameMap.put(ALL_DEPARTMENT.getName(), ALL_DEPARTMENT);

        //加入表示所有职位的职位
        this.id_postMap.put(FSConstants.COMPANYROLE.POST_ALL_NAME, new Long(this.id_postMap.size()));
        // Registers the company role pairing all departments with all posts, which
        // saveDepartmentPost keys by the department name and POST_ALL_NAME.
        this.saveDepartmentPost(ALL_DEPARTMENT, ALL_DEPARTMENT.getName(), FSConstants.COMPANYROLE.POST_ALL_NAME);
    }

    private void initUserData() throws Exception {
        // The data source name and column indexes come from TableDataDAOControl. An index of -1
        // means the column is not mapped. The user-name column is the only one read
        // unconditionally.
        TableData tabledata = DatasourceManager.getProviderInstance().getTableData(TableDataDAOControl.getInstance().getDsName());

        int userNameIndex = TableDataDAOControl.getInstance().getUserNameIndex();
        int pswIndex = TableDataDAOControl.getInstance().getPasswordIndex();

        int depIndex = TableDataDAOControl.getInstance().getDepartmentIndex();
        int jobIndex = TableDataDAOControl.getInstance().getPostIndex();
        int roleIndex = TableDataDAOControl.getInstance().getRoleIndex();
        int nameIndex = TableDataDAOControl.getInstance().getNameIndex();
        int emailIndex = TableDataDAOControl.getInstance().getEmailIndex();
        int mobileIndex = TableDataDAOControl.getInstance().getMobileIndex();
        boolean hasPsw = pswIndex > -1;
        boolean hasName = nameIndex > -1;
        boolean hasEmail = emailIndex > -1;
        boolean hasMobile = mobileIndex > -1;
        boolean hasSrole = roleIndex > -1;
        boolean hasJob = jobIndex > -1;
        boolean hasDepartment = depIndex > -1;

        // The table data is evaluated once into a data model with a fresh calculator. Every row is
        // then read from that model.
        DataModel dm = tabledata.createDataModel(Calculator.createCalculator());

        int size = dm.getRowCount();

        for (int i = 0; i < size; i++) {
            String password = StringUtils.EMPTY;
            // A row's password, name, email and mobile default to an empty string when their
            // column is missing or the cell is null.
            String userName = dm.getValueAt(i, userNameIndex).toString();

            if (hasPsw) {
                Object value = dm.getValueAt(i, pswIndex);
                password = value == null ? "" : value.toString();
            }

            //同名用户沿用已分配的用户id
            TableDataUser tdUser = new TableDataUser(this.generateUnrepeatUserId(userName), userName, password);

            if (hasName) {
                Object value = dm.getValueAt(i, nameIndex);
                tdUser.setName(value == null ? "" : value.toString());
            }

            if (hasEmail) {
                Object value = dm.getValueAt(i, emailIndex);
                tdUser.setEmail(value == null ? "" : value.toString());
            }

            if (hasMobile) {
                Object value = dm.getValueAt(i, mobileIndex);
                tdUser.setMobile(value == null ? "" : value.toString());
            }

            // Department and post are handled only when both columns are mapped. A row with only
            // one of them gets no job or company role.
            if (hasDepartment && hasJob) {
                Object depobj = dm.getValueAt(i, depIndex);
                Object jobobj = dm.getValueAt(i, jobIndex);
                initCompanyRoleUser(i, tabledata, dm, depobj, jobobj, tdUser);
            }

            if (hasSrole) {
                Object value = dm.getValueAt(i, roleIndex);
                initCustomRoleUser(value, tdUser);
            }

            // Merges rows that repeat a user name into one user, so a user listed under several
            // departments or roles collects all of them.
            dealWithDuplicateUser(hasDepartment, hasSrole, tdUser);
        }
        
        // Runs after the last row, so a recursion department whose parent appears further down the
        // table keeps its real parent.
        dealWithDeptNoPid();
        // Only the company roles built in this load are written back. The saved roles in
        // tmpCompanyRoleIDListMap that no row matched are not included.
        TableDataDAOControl.getInstance().writeJRoleTableData(this.companyRoleIDListMap.entrySet());   //保存部门角色关系的数据
    }

    private void dealWithDeptNoPid() {
        // Example: department 12 was read with pid 7 before department 7 existed. If 7 is now in
        // dp_idMap the pid stays 7. Otherwise it becomes -1, and the department is shown as top
        // level.
        for (Long id : noPidDepSet) {
            Department dep = dp_idMap.get(id);
            if(dep != null && dp_idMap.get(dep.getPid()) == null) {
                dep.setPid(DEFAULT_PID);
            }
        }
    }

    private void dealWithDuplicateUser(boolean hasDepartment, boolean hasSrole, TableDataUser tdUser) throws Exception {
        String userName = tdUser.getUserName();
        // The first row for a name registers the new user in both maps. A later row for the same
        // name gets the same id from generateUnrepeatUserId, so its TableDataUser is dropped after
        // its department, post and role are copied onto the first object.
        if(tdUser_NameListMap.get(userName) == null){
            tdUser_NameListMap.put(userName, tdUser);
            tdUser_idListMap.put(tdUser.getId(), tdUser);
        }else{
            TableDataUser existingUser = tdUser_NameListMap.get(tdUser.getUserName());
            if (hasDepartment) {
                existingUser.addJob(tdUser.getDepartmentValue(), tdUser.getPostValue(), tdUser.getDepartmentPid());
            }
            if(hasSrole) {
                existingUser.addSrole(tdUser.getRoleValue());
            }
            tdUser_NameListMap.put(tdUser.getUserName(), existingUser);
            tdUser_idListMap.put(existingUser.getId(), existingUser);
        }
    }

    /**
     * Rows with a null department or post are skipped entirely. Recursion tables take the
     * department id and pid from the mark fields. Flat tables number departments by first
     * appearance. Each new post is paired with ALL_DEPARTMENT, and each department with
     * POST_ALL_NAME and with the row's post, to form company roles.
     */
    private void initCompanyRoleUser(int i, TableData tabledata, DataModel dm, Object depobj, Object jobobj, TableDataUser tdUser) throws Exception {
        boolean isRecursionTabledata = tabledata instanceof RecursionTableData;

        if(depobj != null && jobobj != null){
            String depname = depobj.toString();
            String jobname = jobobj.toString();

            Department dp = new Department(depname, StringUtils.EMPTY, DEFAULT_PID);    //父部门ID默认为 -1
            String dpMarkValue = depname;

            // For recursion tables the mark value, rather than the name, keys the company role.
            // Two departments with the same name under different parents therefore get separate
            // roles.
            if (isRecursionTabledata) {
                dpMarkValue = dm.getValueAt(i, ((RecursionTableData)tabledata).getMarkFieldIndex()).toString();
                initRecursionTableDataDepartment(dp, (RecursionDataModel)dm, i);
                if(dp_idMap.get(dp.getPid()) == null) {
                    noPidDepSet.add(dp.getId());
                    //RecursionTableData 中父部门可能尚未读入，导完后再检查，仍找不到父部门的把pid置为-1
                }
                // Recursion rows repeat a department once per user, so the entry is overwritten
                // with an equal department each time.
                dp_idMap.put(dp.getId(), dp);
                dp_nameMap.put(dp.getName(), dp);
                this.saveDepartmentPost(dp, dpMarkValue, FSConstants.COMPANYROLE.POST_ALL_NAME);
            } else {
                if (!dp_nameMap.containsKey(depname)) {
                    // Example: with only ALL_DEPARTMENT stored, the first new department "Sales"
                    // gets id 1 and "HR" gets 2. A later "Sales" row reuses the department with id
                    // 1.
                    long depid = dp_idMap.size();
                    dp.setId(depid);
                    dp_idMap.put(depid, dp);
                    dp_nameMap.put(depname, dp);
                    this.saveDepartmentPost(dp, dpMarkValue, FSConstants.COMPANYROLE.POST_ALL_NAME);
                } else {
                    dp = dp_nameMap.get(depname);
                }
            }

                
            if(!id_postMap.containsKey(jobname)){
                // Post ids follow insertion order. After POST_ALL_NAME takes 0, the first real
                // post gets 1 and the next distinct post 2.
                id_postMap.put(jobname, new Long(id_postMap.size()));
                this.saveDepartmentPost(ALL_DEPARTMENT, FSConstants.COMPANYROLE.DEPARTMENT_ALL_NAME, jobname);
            }
            this.saveDepartmentPost(dp, dpMarkValue, jobname);

                // The single department, pid and post values describe this row and are what
                // dealWithDuplicateUser copies to an existing user. addJob keeps the growing job
                // list.
                tdUser.setDepartmentValue(depname);
                tdUser.setDepartmentPid(dp.getPid());
                tdUser.setPostValue(jobname);
                tdUser.addJob(depname, jobname,dp.getPid());
        }
    }

    private void initCustomRoleUser(Object value, TableDataUser tdUser) throws Exception {
        // A null or blank role cell adds nothing.
        if(value != null && StringUtils.isNotBlank(value.toString())){
            String rolename = value.toString();

            CustomRole srole = new CustomRole(rolename, null);
            // The negative id is computed before the name check, but it is used only when the role
            // name is new. Example: with 3 roles already cached, the first new role gets -1000 - 3
            // = -1003, and the next new role gets -1004.
            long roleid = this.generateNegativeID(customRoleIDListMap);
            if(!customRoleNameListMap.containsKey(rolename)) {
                srole.setId(roleid);
                customRoleIDListMap.put(roleid, srole);
                customRoleNameListMap.put(rolename, srole);
            } else {
                srole = customRoleNameListMap.get(rolename);
            }

            // A link is created for this user and role even when the role itself already existed.
            long conid = this.generateID(customRoleUserIDMap);
            TableDataSRole_User srole_UserCon = new TableDataSRole_User(conid, srole.getId(), tdUser.getUserName());
            customRoleUserIDMap.put(conid, srole_UserCon);

            tdUser.setRoleValue(rolename);
            tdUser.addSrole(rolename);
        }
    }

    private long generateCompanyRoleID(Set<Long> companyRoleIdGen) {
        // Example: with ids {1, 2, 5} in use, the search starts at size + 1 = 4. 4 is free, so 4
        // is returned. With {1, 2, 3, 4} it starts at 5.
        long id = companyRoleIdGen.size() + 1;
        while (companyRoleIdGen.contains(id)) {
            id++;
        }
        return id;
    }

    private Long generateUnrepeatUserId(String userName) {
        // Example: "alice" gets 1 and "bob" gets 2. A second "alice" row gets 1 again, which lets
        // dealWithDuplicateUser merge the rows.
        Long id = this.unrepeatUserIdMap.get(userName);
        if (id == null) {
            id = unrepeatUserIdMap.size() + 1L;
            unrepeatUserIdMap.put(userName, id);
        }
        return id;
    }

    private void saveDepartmentPost(Department dp, String dpMarkValue, String jobname) {
        // An id is drawn before it is known whether one is needed. It is claimed in
        // companyRoleIdGen only when no saved role matches.
        long id = this.generateCompanyRoleID(this.companyRoleIdGen);
        TableDataJRole tmpJRole = new TableDataJRole(id);

        tmpJRole.setDpName(dp.getName());
        tmpJRole.setDpMarkValue(dpMarkValue);
        tmpJRole.setDpId(dp.getId());
        tmpJRole.setPostName(jobname);
        TableDataJRole equalsTdJRole = null;

        for (Map.Entry<Long, TableDataJRole> entry : this.tmpCompanyRoleIDListMap.entrySet()) {
            TableDataJRole tdJRole = entry.getValue();
            // Saved rows without a mark value are given their department name as the mark when the
            // name matches. This lets rows saved before marks existed still match a flat-table
            // department, whose mark is its name.
            if (tdJRole.getDpMarkValue() == null && ComparatorUtils.equals(dp.getName(), tdJRole.getDpName())) {
                tdJRole.setDpMarkValue(dp.getName());
            }
            // A saved role with the same mark and post supplies its id, so the privileges stored
            // against that id stay attached. Example: saved id 12 for mark "Sales" and post
            // "Manager" makes a new Sales/Manager pair reuse 12.
            if (ComparatorUtils.equals(dpMarkValue, tdJRole.getDpMarkValue())
                    && ComparatorUtils.equals(jobname, tdJRole.getPostName())) {
                equalsTdJRole = tdJRole;
                break;
            }
        }

        // containsValue compares through TableDataJRole.equals. When an equal role is already
        // stored for this load, nothing is added and the department id is not recorded.
        if (this.companyRoleIDListMap.containsValue(tmpJRole)) {
            return;
        } else {
            if (equalsTdJRole != null) {
                tmpJRole.setId(equalsTdJRole.getId());
            } else {
                this.companyRoleIdGen.add(tmpJRole.getId());
            }
            this.companyRoleIDListMap.put(tmpJRole.getId(), tmpJRole);
            // Recording the department id stops genIdFromString from handing the same numeric id
            // to a different department mark.
            this.excludeIdSet.add(dp.getId());
        }
    }

    public void initRecursionTableDataDepartment(Department dep, RecursionDataModel dm, int i) throws Exception {
        // Two layouts are supported. With a parent mark column (index >= 0), the parent comes from
        // that column. Without one, the data model works out the parent value itself. Either way,
        // a missing or empty parent becomes "-1", which genIdFromString turns into the default
        // pid.
        int markFieldIndex = dm.getMarkField();
        int parentMarkFieldIndex = dm.getParentMarkField();
        if (parentMarkFieldIndex < 0) {
            String markValue = dm.getValueAt(i, markFieldIndex).toString();
            String pValue = dm.getParentValue(i);
            pValue = StringUtils.isEmpty(pValue) ? "-1" : pValue;
            dep.setId(this.genIdFromString(markValue));
            dep.setPid(this.genIdFromString(pValue));
        } else {
            String markValue = dm.getValueAt(i, markFieldIndex).toString();
            Object pValueObj =  dm.getValueAt(i, parentMarkFieldIndex);
            String pValue = pValueObj == null ? "-1" : pValueObj.toString();
            pValue = StringUtils.isEmpty(pValue) ? "-1" : pValue;
            dep.setId(this.genIdFromString(markValue));
            dep.setPid(this.genIdFromString(pValue));
        }
    }

    private long genIdFromString(String stringID) {
        // Numeric marks keep their own value unless it is already taken. Non-numeric or colliding
        // marks get a stable generated id. Example: "A01" with departIdMap holding only {"5"→5}
        // gets size + 1 = 2. A later numeric "2" finds 2 in excludeIdSet, is not mapped yet, and
        // gets 3.
        try {
            long currLongID = Long.parseLong(stringID);
            // Ids here belong to another department or were generated earlier, so the mark falls
            // through to the mapping below instead of taking its own value.
            if (excludeIdSet.contains(currLongID)) {
                // currLongID已经被占用，改为分配新的id
            } else {
                //数值型部门id直接使用
                departIdMap.put(stringID, currLongID);
                return currLongID;
            }
        } catch(Exception e) {
            //非数值型的部门id，下面分配新的id
        }

        // A string seen before returns the same id, so every row for one department, and every
        // child naming it as parent, agrees on the id.
        Long value = departIdMap.get(stringID);
        if (value != null) {
            return value.longValue();
        } else {
            long newID = departIdMap.size() + 1;
            // Skips values already assigned to some other string, then records the new id as
            // excluded so a numeric mark cannot take it later.
            while(departIdMap.containsValue(newID)) {
                newID ++;
            }
            excludeIdSet.add(newID);
            departIdMap.put(stringID, newID);
            return newID;
        }
    }

    /**
     * 初始化角色。
     */
    private void initCustomRole() {

        // Each custom-role table is loaded under the monitor of the map it fills. The privilege
        // loaders are called with the custom flag, so they read the trailing role-name column into
        // each privilege.
        synchronized (customRoleNameListMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getSRoleTableData();

            init_customRoleNameList(table);
        }
        synchronized (customRoleUserIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getSRole_UserTableData();


            // Link rows are read as 0 link id, 1 role id and 2 user name. A null in any of these
            // throws and ends the loop.
            int rows = table.getRowCount();
            for (int i = 0; i < rows; i++) {
                Long id = new Long(table.getValueAt(i, 0).toString());
                Long sRoleID = new Long(table.getValueAt(i, 1).toString());
                String userName = table.getValueAt(i, 2).toString();

                TableDataSRole_User de = new TableDataSRole_User(id, sRoleID, userName);

                customRoleUserIDMap.put(id, de);
            }
        }
        synchronized (customRolePrivilegeIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getSRolePrivilegeTableData();


            initRole_privilege(table, customRolePrivilegeIDMap, false);
        }
        synchronized (customRoleESPrivilegeIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getSRoleESPrivilegeTableData();


            initRole_ESPrivilege(table, customRoleESPrivilegeIDMap, false);
        }
        synchronized (customRoleModuleIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getSRole_ModuleTableData();

            initRole_ModulePrivilege(table, customRoleModuleIDMap, false);
        }
        synchronized (customRoleHomePageIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getCustomRoleHomePageTableData();

            initRole_HomePagePrivilege(table, customRoleHomePageIDMap, false);
        }
        synchronized (customRoleDepAndCRoleIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getCustomRoleDepAndCRolePrivilegeTableData();
            initRole_DepAndCRolePrivilege(table, customRoleDepAndCRoleIDMap, false);
        }
        synchronized (customRoleTemplateIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getSRoleTemplatePrivilegeTableData();

            initRole_TemplatePrivilege(table, customRoleTemplateIDMap, false);
        }
        synchronized (customRoleDataConnectionIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getSRoleDataConnectionPrivilegeTableData();

            initRole_DataConnectionPrivilege(table, customRoleDataConnectionIDMap, false);

        }
    }

    private void initCompanyRole() {
        // Saved company role rows are read as 0 id, 1 department name, 2 post name, 3 description,
        // 4 department id and 5 mark value. Rows missing a department or post name are skipped.
        // Null or Primitive.NULL in the optional columns leaves the field unset.
        synchronized (tmpCompanyRoleIDListMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getJRoleTableData();

            int rows = table.getRowCount();
            for (int i = 0; i < rows; i ++) {
                // The id cell is cast to String, so the table must hold it as text. Any other type
                // throws ClassCastException.
                long id = Long.parseLong((String) table.getValueAt(i, 0));
                TableDataJRole tdJRole = new TableDataJRole(id);
                Object depObj = table.getValueAt(i, 1);
                Object jobObj = table.getValueAt(i, 2);
                if (depObj != null && jobObj != null) {
                    tdJRole.setDpName(depObj.toString());
                    tdJRole.setPostName(jobObj.toString());
                    Object desObj = table.getValueAt(i, 3);
                    if (desObj != null && desObj != Primitive.NULL) {
                        tdJRole.setDescription(desObj.toString());
                    }

                    Object depIdObj = table.getValueAt(i, 4);
                    if (depIdObj != null && depIdObj != Primitive.NULL) {
                        tdJRole.setDpId(Long.valueOf(depIdObj.toString()));
                    }

                    Object markValueObj = table.getValueAt(i, 5);
                    if (markValueObj != null && markValueObj != Primitive.NULL) {
                        tdJRole.setDpMarkValue(markValueObj.toString());
                    }

                    this.tmpCompanyRoleIDListMap.put(id, tdJRole);
                    // Saved ids are marked as used, so generateCompanyRoleID never gives a new
                    // pair an id that a saved role already owns.
                    this.companyRoleIdGen.add(id);
                }
            }
        }
    }

    private void initCompanyRolePrivilege() {
        // Each table is loaded with the company flag. Company privileges carry no role name, and
        // entry privileges whose role is not among the saved company roles are left out.
        synchronized (companyRolePrivilegeIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getJRolePrivilegeTableData();

            initRole_privilege(table, companyRolePrivilegeIDMap, true);
        }
        synchronized (companyRoleESPrivilegeIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getJRoleESPrivilegeTableData();

            initRole_ESPrivilege(table, companyRoleESPrivilegeIDMap, true);
        }
        synchronized (companyRoleModuleIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getJRole_ModuleTableData();

            initRole_ModulePrivilege(table, companyRoleModuleIDMap, true);
        }
        synchronized (companyRoleHomePageIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getCompanyRoleHomePageTableData();
            initRole_HomePagePrivilege(table, companyRoleHomePageIDMap, true);
        }
        synchronized (companyRoleDepAndCRoleIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getCompanyRoleDepAndCRolePrivilegeTableData(); 
            initRole_DepAndCRolePrivilege(table, companyRoleDepAndCRoleIDMap, true);
        }
        synchronized (companyRoleTemplateIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getJRoleTemplatePrivilegeTableData();
            initRole_TemplatePrivilege(table, companyRoleTemplateIDMap, true);
        }
        synchronized (companyRoleDataConnectionIDMap) {
            EmbeddedTableData table = TableDataDAOControl.getInstance().getJRoleDataConnectionPrivilegeTableData();

            initRole_DataConnectionPrivilege(table, companyRoleDataConnectionIDMap, true);
        }
    }

    private void init_customRoleNameList(EmbeddedTableData embeddedData) {



        // Rows are read as 0 id, 1 name and 2 description. A blank or null name drops the row. A
        // description equal to Primitive.NULL is ignored.
        int rows = embeddedData.getRowCount();
        for (int i = 0; i < rows; i++) {
            Long id = new Long(embeddedData.getValueAt(i, 0).toString());
            CustomRole role = new CustomRole(id.longValue());

            Object value = embeddedData.getValueAt(i, 1);
            if (value != null && !StringUtils.isBlank(value.toString())) {
                role.setRolename(value.toString());

                Object description = embeddedData.getValueAt(i, 2);

                if (description != null && description != Primitive.NULL) {
                    role.setDescription(description.toString());
                }

                customRoleIDListMap.put(id, role);
                customRoleNameListMap.put(role.getRolename(), role);
            }
        }
    }

    private void initRole_privilege(EmbeddedTableData embeddedData, Map<Long, RoleEntryPrivilege> rolePrivilegeIDMap, boolean company) {
        // Columns are read as 0 id, 1 role id, 2 type, 3 entry id, 4 view (1 when null), 5
        // authorized (0 when null), 6 edit (0 when null) and, for custom roles, 7 role name (empty
        // when null).
        int rows = embeddedData.getRowCount();
        for (int i = 0; i < rows; i++) {
            Long id = new Long(embeddedData.getValueAt(i, 0).toString());
            long r_id = Long.parseLong(embeddedData.getValueAt(i, 1).toString());
            int type = Integer.parseInt(embeddedData.getValueAt(i, 2).toString());
            long entryid = Long.parseLong(embeddedData.getValueAt(i, 3).toString());
            long view = embeddedData.getValueAt(i, 4) == null ? 1 : Long.parseLong(embeddedData.getValueAt(i, 4).toString());
            long authorized = embeddedData.getValueAt(i, 5) == null ? 0 : Long.parseLong(embeddedData.getValueAt(i, 5).toString());
            long edit = embeddedData.getValueAt(i, 6) == null ? 0 : Long.parseLong(embeddedData.getValueAt(i, 6).toString());

            RoleEntryPrivilege de = null;

            if (company) {
                // Company rows are kept only when their role id is a saved company role. This
                // depends on initCompanyRole having filled tmpCompanyRoleIDListMap first.
                TableDataJRole jRole = tmpCompanyRoleIDListMap.get(r_id);
                if(jRole == null) {
                    continue;
                }
                de = new CompanyRoleEntryPrivilege(id.longValue());
            } else {
                de = new CustomRoleEntryPrivilege(id.longValue());
            }

            de.setRoleId(r_id);
            de.setType(type);
            de.setEntryid(entryid);
            de.setView(view);
            de.setAuthorized(authorized);
            de.setEdit(edit);

            if (!company) {
                String roleName = embeddedData.getValueAt(i, 7) == null ? StringUtils.EMPTY : embeddedData.getValueAt(i, 7).toString();
                ((CustomRoleEntryPrivilege) de).setRoleName(roleName);
            }
            

        
            rolePrivilegeIDMap.put(id, de);
        }
    }

    private void initRole_ModulePrivilege(EmbeddedTableData embeddedData, Map<Long, RoleModulePrivilege> roleModuleIDMap, boolean company) {
        // Columns are read as 0 id, 1 role id, 3 module id, 4 view (1 when null), 5 authorized (0
        // when null) and, for custom roles, 6 role name. Column 2 is not read.
        int rows = embeddedData.getRowCount();
        for (int i = 0; i < rows; i++) {
            Long id = new Long(embeddedData.getValueAt(i, 0).toString());
            long r_id = Long.parseLong(embeddedData.getValueAt(i, 1).toString());
            long m_id = Long.parseLong(embeddedData.getValueAt(i, 3).toString());
            long view = embeddedData.getValueAt(i, 4) == null ? 1 : Long.parseLong(embeddedData.getValueAt(i, 4).toString());
            long authorized = embeddedData.getValueAt(i, 5) == null ? 0 : Long.parseLong(embeddedData.getValueAt(i, 5).toString());
            RoleModulePrivilege de = company ? new CompanyRoleModulePrivilege(id.longValue()) : new CustomRoleModulePrivilege(id.longValue());

            de.setRoleId(r_id);
            de.setModuleid(m_id);
            de.setView(view);
            de.setAuthorized(authorized);


            if (!company) {
                String roleName = embeddedData.getValueAt(i, 6) == null ? StringUtils.EMPTY : embeddedData.getValueAt(i, 6).toString();
                ((CustomRoleModulePrivilege) de).setRoleName(roleName);
            }
            
            
            


            roleModuleIDMap.put(id, de);

        }
    }

    private void initRole_HomePagePrivilege(EmbeddedTableData embeddedData, Map<Long, RoleHomePagePrivilege> roleHomePageIDMap, boolean company) {
        // Columns are read as 0 id, 1 role id, 2 home page id, 3 view (1 when null) and, for
        // custom roles, 4 role name.
        int rows = embeddedData.getRowCount();
        for (int i = 0; i < rows; i++) {
            Long id = new Long(embeddedData.getValueAt(i, 0).toString());
            long roleId = Long.parseLong(embeddedData.getValueAt(i, 1).toString());
            long homePageId = Long.parseLong(embeddedData.getValueAt(i, 2).toString());
            long view = embeddedData.getValueAt(i, 3) == null ? 1 : Long.parseLong(embeddedData.getValueAt(i, 3).toString());
            RoleHomePagePrivilege de = company ? new CompanyRoleHomePagePrivilege(id.longValue()) : new CustomRoleHomePagePrivilege(id.longValue());

            de.setRoleId(roleId);
            de.setHomePageId(homePageId);
            de.setView(view);
            if (!company) {
                String roleName = embeddedData.getValueAt(i, 4) == null ? StringUtils.EMPTY : embeddedData.getValueAt(i, 4).toString();
                ((CustomRoleHomePagePrivilege) de).setRoleName(roleName);
            }
            

            roleHomePageIDMap.put(id, de);
        }
    }

    private void initRole_TemplatePrivilege(EmbeddedTableData embeddedData, Map<Long, RoleTemplatePrivilege> roleTemplateIDMap, boolean company) {
        // Columns are read as 0 id, 1 role id, 2 template path, then page, write and design in 3
        // to 5 (each 0 when null), and, for custom roles, 6 role name.
        int rows = embeddedData.getRowCount();
        for (int i = 0; i < rows; i++) {
            long id = Long.parseLong(embeddedData.getValueAt(i, 0).toString());
            long roleId = Long.parseLong(embeddedData.getValueAt(i, 1).toString());
            String path = embeddedData.getValueAt(i, 2).toString();
            long page = embeddedData.getValueAt(i, 3) == null ? 0 : Long.parseLong(embeddedData.getValueAt(i, 3).toString());
            long write = embeddedData.getValueAt(i, 4) == null ? 0 : Long.parseLong(embeddedData.getValueAt(i, 4).toString());
            long design = embeddedData.getValueAt(i, 5) == null ? 0 : Long.parseLong(embeddedData.getValueAt(i, 5).toString());

            RoleTemplatePrivilege privilege = company ? new CompanyRoleTemplatePrivilege(id) : new CustomRoleTemplatePrivilege(id);

            privilege.setRoleId(roleId);
            privilege.setPath(path);
            privilege.setPage(page);
            privilege.setWrite(write);
            privilege.setDesign(design);

            if (!company) {
                String rolename = embeddedData.getValueAt(i, 6) == null ? StringUtils.EMPTY : embeddedData.getValueAt(i, 6).toString();
                ((CustomRoleTemplatePrivilege) privilege).setRoleName(rolename);
            }
            

            roleTemplateIDMap.put(id, privilege);
        }
    }



    private void initRole_DataConnectionPrivilege(EmbeddedTableData embeddedData, Map<Long, RoleDataConnectionPrivilege> roleDataConnectionIDMap, boolean company) {
        // Columns are read as 0 id, 1 role id, 2 connection name, 3 view (0 when null, unlike the
        // entry and module loaders) and, for custom roles, 4 role name.
        int rows = embeddedData.getRowCount();
        for (int i = 0; i < rows; i++) {
            long id = Long.parseLong(embeddedData.getValueAt(i, 0).toString());
            long roleId = Long.parseLong(embeddedData.getValueAt(i, 1).toString());
            String name = embeddedData.getValueAt(i, 2).toString();
            long view = embeddedData.getValueAt(i, 3) == null ? 0 : Long.parseLong(embeddedData.getValueAt(i, 3).toString());


            RoleDataConnectionPrivilege privilege = company ? new CompanyRoleDataConnectionPrivilege(id) : new CustomRoleDataConnectionPrivilege(id);

            privilege.setRoleId(roleId);
            privilege.setName(name);
            privilege.setView(view);

            if (!company) {
                String rolename = embeddedData.getValueAt(i, 4) == null ? StringUtils.EMPTY : embeddedData.getValueAt(i, 4).toString();
                ((CustomRoleDataConnectionPrivilege) privilege).setRoleName(rolename);
            }
            

            roleDataConnectionIDMap.put(id, privilege);
        }
    }





    private void initRole_DepAndCRolePrivilege(EmbeddedTableData embeddedData, Map<Long, RoleDepAndCRolePrivilege> roleDepAndCRoleIDMap, boolean company) {
        // Columns are read as 0 id, 1 role id, 2 type, 3 department or custom role id and, for
        // custom roles, 4 role name.
        int rows = embeddedData.getRowCount();
        for (int i = 0; i < rows; i++) {
            Long id = new Long(embeddedData.getValueAt(i, 0).toString());
            long r_id = Long.parseLong(embeddedData.getValueAt(i, 1).toString());
            int type = Integer.parseInt(embeddedData.getValueAt(i, 2).toString());
            long deporcroleid = Long.parseLong(embeddedData.getValueAt(i, 3).toString());
            RoleDepAndCRolePrivilege de = company ? new CompanyRoleDepAndCRolePrivilege(id.longValue()) : new CustomRoleDepAndCRolePrivilege(id.longValue());
         
            de.setRoleid(r_id);
            de.setType(type);
            de.setDeporcroleid(deporcroleid);


            if (!company) {
                String roleName = embeddedData.getValueAt(i, 4) == null ? StringUtils.EMPTY : embeddedData.getValueAt(i, 4).toString();
                ((CustomRoleDepAndCRolePrivilege) de).setRoleName(roleName);
            }
            


            roleDepAndCRoleIDMap.put(id, de);
        }
    }

    private void initRole_ESPrivilege(EmbeddedTableData embeddedData, Map<Long, RoleESPrivilege> roleESPrivilegeIDMap, boolean company) {
        // Columns are read as 0 id, 1 role id, 2 type and 3 entry id. No role-name column is read
        // for either role kind.
        int rows = embeddedData.getRowCount();
        for (int i = 0; i < rows; i++) {
            Long id = new Long(embeddedData.getValueAt(i, 0).toString());
            long r_id = Long.parseLong(embeddedData.getValueAt(i, 1).toString());
            int type = Integer.parseInt(embeddedData.getValueAt(i, 2).toString());
            long entryid = Long.parseLong(embeddedData.getValueAt(i, 3).toString());
            RoleESPrivilege de = company ? new CompanyRoleESPrivilege(id.longValue()) : new CustomRoleESPrivilege(id.longValue());
            de.setRoleId(r_id);
            de.setType(type);
            de.setEntryID(entryid);

            roleESPrivilegeIDMap.put(id, de);
        }
    }

    /**
     * 检查是否超过重新初始化的间隔时间。
     * @throws Exception 初始化异常
     */
    private void checkReInit() throws Exception {
        synchronized (lock){
            // Example: with a gap of 600000 ms and the last load at 1,000,000, a call at 1,700,000
            // sees 1,600,000 < 1,700,000 and reloads. A call at 1,500,000 does nothing.
            if(reInitTime == 0 || reInitTime + TableDataDAOControl.getInstance().getInitGapTimeAsMillisecond() < (new Date()).getTime()){
                TableDataDAOControl.getInstance().init();
                FSContext.resetDataOn();
                FSContext.initData();
                // The timestamp is set only after all three steps return. If one of them throws,
                // the next call tries again.
                reInitTime = (new Date()).getTime();
            }
        }
    }

    /**
     * SQL同步数据库的权限控制器的数据控制层关闭方法。
     */
    public static void release(){
        // Only the reference is dropped. The next getInstance reads the cluster state again and
        // builds a new provider with empty caches.
        tableDataSyncDB = null;
    }

    /**
     * 通过角色名查找 CustomRole。
     * @param roleName 角色名。
     * @return 角色名对应的 CustomRole
     * @throws CloneNotSupportedException 出现克隆异常
     */
    public CustomRole findSRoleBySRoleName(String roleName) throws CloneNotSupportedException {
        // Returns a clone instead of the cached instance. Changes made to the result do not reach
        // customRoleNameListMap.
        CustomRole role = customRoleNameListMap.get(roleName);
            return role == null ? null : (CustomRole) role.clone();
    }
    /**
     * 通过角色id查找 CustomRole。
     * @param id 角色的id。
     * @return id对应的 CustomRole
     * @throws CloneNotSupportedException 出现克隆异常
     */
    public CustomRole findSRoleBySRoleID(long id) throws CloneNotSupportedException {
        // Same rule as the name lookup: a clone of the cached role, or null for an unknown id.
        CustomRole role = customRoleIDListMap.get(Long.valueOf(id));
            return role == null ? null : (CustomRole) role.clone();
    }

    /**
     * 通过用户名查找该用户拥有的角色。
     * @param userName 用户名
     * @return 角色的关联对象集合
     * @throws CloneNotSupportedException 出现克隆异常
     */
    public Set<RelationObject> findSRoleByUserName(String userName) throws CloneNotSupportedException {
        // Scans every user-role link and collects the role each matching link points to. The roles
        // are then cloned and wrapped as CustomRole relation objects without the object-group
        // flag.
        List<CustomRole> roleList = new ArrayList<CustomRole> ();
            Iterator<Entry<Long, TableDataSRole_User>> iterator = customRoleUserIDMap.entrySet().iterator();
            while (iterator.hasNext()) {
                TableDataSRole_User t_su = iterator.next().getValue();
                if (ComparatorUtils.equals(t_su.getUserName(), userName)) {
                    long r_id = t_su.getsRoleId();
                    roleList.add(customRoleIDListMap.get(Long.valueOf(r_id)));
                }
            }
            return getSetFromList(roleList, ClassArrayKey.getInstance(new Class[]{CustomRole.class}), false);
    }

    /**
     * 返回id对应的User。
     * @param id 用户id。
     * @return id对应的User.
     */
    public User findUserByUserId(long id) {

            // Unlike findUserByUserName, this lookup does not trigger checkReInit. It reads
            // whatever the last load produced.
            TableDataUser tdUser = tdUser_idListMap.get(Long.valueOf(id));

            if (tdUser != null) {
                return tdUser.getUser();
            }

            return null;
    }

    /**
     * 获取所有的User。
     * @return List，所有用户。
     */
    public List<User> findAllUser()  {
            // Holds this object's monitor while the reload check runs and the list is built. A
            // failed reload is logged and the old cache is still returned.
            synchronized (this){
                try {
                    this.checkReInit();
                } catch (Exception e) {
                    FRContext.getLogger().error(e.getMessage(), e);
                }
                List<User> userList = new ArrayList<User>();
                Iterator<Entry<Long, TableDataUser>> iterator = tdUser_idListMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<Long, TableDataUser> entry = iterator.next();
                    TableDataUser tdUser = entry.getValue();
                    userList.add(tdUser.getUser());
                }
                return userList;
            }
        }

    /**
     * Returns the cached TableDataUser objects themselves, not User views. Does not check for a
     * reload.
     */
    public List<TableDataUser> getAllTableDataUsers() {
        List<TableDataUser> userList = new ArrayList<TableDataUser>();
        Iterator<Entry<Long, TableDataUser>> iterator = tdUser_idListMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Long, TableDataUser> entry = iterator.next();
            TableDataUser tdUser = entry.getValue();
            userList.add(tdUser);
        }
        return userList;
    }



    /**
     * 按照用户名查找用户
     * @param name 用户名
     * @return 用户
     */
    public User findUserByUserName(String name) {
        synchronized (this){
            // A null name returns before the reload check, so it never triggers a reload.
            if (name == null) {
                return null;
            }

            try {
                this.checkReInit();
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }

            TableDataUser tdUser = tdUser_NameListMap.get(name);

            if (tdUser != null) {
                return tdUser.getUser();
            }

            return null;
        }
    }

    /**
     * 通过 User 的id查找该用户所拥有的所有Job。
     * @param id，用户id。
     * @return Iterator，所有的Job。
     */
    public Iterator findJobsByUserId(long id) {
            // The id must belong to a loaded user, because the looked-up user is used directly.
            return tdUser_idListMap.get(Long.valueOf(id)).getJobIterator();
    }

    /**
     * 通过post的id查找职称的name。
     * @param id post 的id。
     * @return 职称的名字，没有则为null
     */
    public String findPostNameById(long id) {
            // id_postMap is keyed by name, so finding a name by id is a linear scan. Post ids are
            // unique because each was the map size when it was inserted.
            Iterator<Entry<String, Long>> iterator = id_postMap.entrySet().iterator();
            Entry<String, Long> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry.getValue().longValue() == id) {
                    return entry.getKey();
                }
            }
            return null;
    }

    /**
     * 查找某部门某职称下的所有用户。
     * @param dp Department。
     * @param postname 职称名。
     * @return 用户id的集合。
     * @throws CloneNotSupportedException 出现克隆异常
     */
    public Set<Long> findUserSetByDpAndPost(Department dp, String postname) throws CloneNotSupportedException {
        final Set<Long> userSet = new HashSet<Long>();
            // Iterating the name map visits each distinct user once. A null department or post
            // name acts as a wildcard through departEqual and postEqual.
            for (Entry<String, TableDataUser> entry : tdUser_NameListMap.entrySet()) {
                TableDataUser tdUser = entry.getValue();
                if (hasDepartAndPost(tdUser, dp, postname)) {
                    userSet.add(tdUser.getUser().getId());
                }
            }
            return userSet;
    }

    /**
     * 检查用户是否属于某个部门，可选是否加上职称一起判断。
     * @param tdUser 用户
     * @param dp 部门
     * @param postname 职称
     * @return 属于则为true
     */
    private boolean hasDepartAndPost(TableDataUser tdUser, Department dp, String postname){
        // True as soon as one job matches both the department and the post. A user whose job
        // iterator is null matches nothing.
        Iterator<Job> iterator = tdUser.getJobIterator();
        if(iterator != null) {
            while (iterator.hasNext()) {
                final Job job = iterator.next();

                if (departEqual(job, dp) && postEqual(job, postname)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查工作的所属部门是不是属于传入的部门。
     * @param job 工作。
     * @param dp 部门。
     * @return 属于则为true。
     */
    private boolean departEqual(Job job, Department dp){
        // A null department matches every job. Otherwise the job's department id must equal the
        // department's id.
        return dp == null || ComparatorUtils.equals(Long.valueOf(job.getDepartmentID()),
                Long.valueOf(dp.getId()));
    }

    /**
     * 检查工作的所属职称是不是属于传入的职称。
     * @param job 工作。
     * @param postname 职称。
     * @return 属于则为true。
     */
    private boolean postEqual(Job job, String postname){
        // A null post name matches every job. A non-null name must be a known post, because its
        // lookup result is used directly.
        return postname == null || ComparatorUtils.equals(Long.valueOf(job.getPostID()),
                Long.valueOf(findPostByPostName(postname).getId()));
    }

    /**
     * 为用户增加角色。
     * @param userName - 用户名。
     * @param srole - 角色。
     * @return 若添加成功，则为true。
     */
    public boolean addSRole(String userName, CustomRole srole) {
            // The link is added without checking whether the user already has this role. The whole
            // link map is then written back.
            if (srole == null) {
                return false;
            }
            addSRoleToMap(userName, srole);
            return true;
    }

    /**
     * 增加一个角色。
     * @param srole - 角色。
     * @return 若添加成功，则为true。
     */
    public boolean addSRole(CustomRole srole)  {
            // Role names must be unique. A duplicate returns false with nothing changed. Example:
            // with cached ids {1, 2, -1003}, generateID starts at size + 1 = 4, so the new role
            // gets 4. Only the role table is written.
            if (customRoleNameListMap.containsKey(srole.getRolename())) {
                return false;
            }

            srole.setId(this.generateID(customRoleIDListMap));
            customRoleNameListMap.put(srole.getRolename(), srole);
            customRoleIDListMap.put(srole.getId(), srole);
            TableDataDAOControl.getInstance().writeSRoleTableData(customRoleIDListMap.entrySet());


            return true;
    }

    private long generateID(Map tmpIdList) {
        // The long id is boxed to Long for the lookup, which matches the Long keys in every map
        // passed here. Example: keys {1, 2, 4} start the search at 4, which is taken, so 5 is
        // returned.
        long id = tmpIdList.size() + 1;

        while(tmpIdList.get(id) != null) {
            id ++;
        }
        return id;
    }

    private long generateNegativeID(Map tmpMap) {
        // Example: with 3 roles cached the start is -1003. If -1003 is already used, the search
        // moves on to -1004, and so on.
        long id = SYNCROLEIDSTARTINGID - tmpMap.size();

        while(tmpMap.get(id) != null) {
            id --;
        }
        return id;
    }

    /**
     * 增加用户与角色的关联并保存。
     * @param userName - 用户名。
     * @param srole - 角色。
     */
    private void addSRoleToMap(String userName, CustomRole srole) {
        // The link id comes from generateID over the link map, so it never clashes with an
        // existing link. The full link table is written after the insert.
        long id = this.generateID(customRoleUserIDMap);
        TableDataSRole_User t_su = new TableDataSRole_User(id, srole.getId(), userName);
        customRoleUserIDMap.put(id, t_su);
        TableDataDAOControl.getInstance().writeSRole_UserTableData(customRoleUserIDMap.entrySet());
    }
    /**
     * 删除用户与角色的关联。
     * @param userName - 用户名。
     * @param srole - 角色。
     * @return 总为true。
     */
    public boolean removeSRole(String userName, CustomRole srole){

            // Removes at most one link: the first whose user name and role id both match. The
            // table is written back even when nothing matched.
            Iterator<Entry<Long, TableDataSRole_User>> iterator = customRoleUserIDMap.entrySet().iterator();
            Entry<Long, TableDataSRole_User> entry;
            TableDataSRole_User t_su;
            //逐个查找用户名和角色id都对应的关联项
            while (iterator.hasNext()) {
                entry = iterator.next();
                t_su = entry.getValue();
                if (ComparatorUtils.equals(userName, t_su.getUserName()) && srole.getId() == t_su.getsRoleId()) {
                    // The loop stops right after removing, so the Hashtable entry-set iterator is
                    // never advanced after the map was changed under it.
                    customRoleUserIDMap.remove(entry.getKey());
                    break;
                }
            }

            TableDataDAOControl.getInstance().writeSRole_UserTableData(customRoleUserIDMap.entrySet());
            return true;
    }

    /**
     * 删除一个角色。
     * @param role - 角色。
     * @return 总为true。
     */
    public boolean removeSRole(CustomRole role){
            // The role leaves both role maps and loses all its user links. Both tables are then
            // written back. Privilege maps are not touched here.
            customRoleNameListMap.remove(role.getRolename());
            customRoleIDListMap.remove(Long.valueOf(role.getId()));

            removeUsersFromSRole(role);
            saveSRole();
            return true;
    }

    private void removeUsersFromSRole(CustomRole role) {
        // Keys are collected first, because removing from the Hashtable while its entry-set
        // iterator is still in use would make the iterator fail.
        List<Long> tmpRemoveList = new ArrayList<Long>();
        Iterator<Entry<Long, TableDataSRole_User>> iterator = customRoleUserIDMap.entrySet().iterator();
        Entry<Long, TableDataSRole_User> entry;
        TableDataSRole_User tmpSRoleUser;
        while (iterator.hasNext()) {
            entry = iterator.next();
            tmpSRoleUser = entry.getValue();
            if (role.getId() == tmpSRoleUser.getsRoleId()) {
                //先记下要删除的关联项，循环结束后再删除
                tmpRemoveList.add(entry.getKey());
            }
        }

        for (Long removeKey : tmpRemoveList) {
            customRoleUserIDMap.remove(removeKey);
        }
    }

    private void saveSRole() {
        // The role table and the link table are always written as a pair, so saved links do not
        // outlive their role.
        TableDataDAOControl.getInstance().writeSRoleTableData(customRoleIDListMap.entrySet());
        TableDataDAOControl.getInstance().writeSRole_UserTableData(customRoleUserIDMap.entrySet());
    }

    /**
     * 按照List获取RelationObject集合。
     * @param list 数据清单
     * @param classArrKey - 各个类的集合
     * @param isObjectGroup - 是否为对象组
     * @return -返回一个关系对象的Set，即集合
     * @throws CloneNotSupportedException - 克隆不支持
     */
    private Set<RelationObject> getSetFromList(final List list, final ClassArrayKey classArrKey,
                                               final boolean isObjectGroup) throws CloneNotSupportedException {
        // Every list element must be a DAOBean. Each is cloned, and the clone is wrapped in a
        // RelationObject keyed by its id, using the given class key and group flag.
        Iterator<Object> iterator = list.iterator();
        Set<RelationObject> relationObjectSet = new HashSet<RelationObject>();
        while (iterator.hasNext()) {
            DAOBean arrBean = (DAOBean) ((DAOBean)iterator.next()).clone();
            DAOBean[] bean = new DAOBean[]{arrBean};
            relationObjectSet.add(RelationObject.getInstance(bean[0].getId(), classArrKey, bean,
                    isObjectGroup));
        }
        return relationObjectSet;
    }

    /**
     * 修改角色名。
     * @param id - 角色id。
     * @param newName - 新名字。
     * @return 若修改成功，则为true。
     * @throws CloneNotSupportedException 出现克隆异常
     */
    public boolean updateSRoleName(long id, String newName) throws CloneNotSupportedException {
            CustomRole temp = customRoleIDListMap.get(Long.valueOf(id));

            // Fails for an unknown id or when another role already uses the new name. The role
            // object is shared by both maps, so only the name key has to move. Then the role table
            // is written.
            if (temp != null && findSRoleBySRoleName(newName) == null) {
                customRoleNameListMap.remove(temp.getRolename());
                temp.setRolename(newName);
                customRoleNameListMap.put(newName, temp);
                TableDataDAOControl.getInstance().writeSRoleTableData(customRoleIDListMap.entrySet());
                return true;
            }

            return false;
    }

    /**
     * 获取所有的角色。
     * @return List，所有角色。
     * @throws CloneNotSupportedException 出现克隆异常
     */
    public List<Object> findAllSRole() throws CloneNotSupportedException {
            List<Object> result = new ArrayList<Object>();
            // Built from the name map and cloned entry by entry, so callers get copies of the
            // roles.
            Iterator<Entry<String, CustomRole>> iterator = customRoleNameListMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, CustomRole> entry = iterator.next();
                CustomRole srole = (CustomRole) entry.getValue().clone();
                result.add(srole);
            }
            
            return result;
    }

    /**
     * 通过id查找角色的用户名称，并映射成User
     * @param id SRole的id
     * @param reservesSRole 是否作为对象组
     * @return 用户的集合
     * @throws CloneNotSupportedException 出现克隆异常
     */
    public Set<RelationObject> findUserSetBySRoleId(long id, boolean reservesSRole) throws CloneNotSupportedException {
            // Each linked user name is resolved through findUserByUserName, which may trigger a
            // reload check. Names with no loaded user are skipped. With reservesSRole the users
            // are cloned and wrapped as an object group. Without it they are wrapped directly,
            // uncloned and not as a group.
            List<String> userNameList = getUserNameListBySRoleId(id);

            if(reservesSRole) {
                List users = new ArrayList<User>();
                Iterator userNameIt = userNameList.iterator();
                while (userNameIt.hasNext()) {
                    String userName = (String)userNameIt.next();
                    User user = this.findUserByUserName(userName);
                    if (user != null) {
                        users.add(user);
                    }
                }
                return getSetFromList(users, ClassArrayKey.getInstance(new Class[]{User.class}), true);
            } else {
                Set<RelationObject> relationObjectSet = new HashSet<RelationObject>();

                Iterator userNameIt = userNameList.iterator();
                while (userNameIt.hasNext()) {
                    String userName = (String)userNameIt.next();
                    User user = this.findUserByUserName(userName);
                    if (user == null) {
                        continue;
                    }
                    DAOBean[] bean = new User[]{user};
                    relationObjectSet.add(RelationObject.getInstance(user.getId(), ClassArrayKey.getInstance(new Class[]{User.class}), bean, false));
                }

                return relationObjectSet;
            }
    }

    private List<String> getUserNameListBySRoleId(long roleId) {
        // Returns one name per matching link. A user linked twice to the role appears twice.
        List<String> userNameList = new ArrayList<String>();
        Iterator<Entry<Long, TableDataSRole_User>> iterator = customRoleUserIDMap.entrySet().iterator();
        Entry<Long, TableDataSRole_User> entry;
        TableDataSRole_User temp;
        //找到roleID对应的用户名
        while (iterator.hasNext()) {
            entry = iterator.next();
            temp = entry.getValue();
            if (roleId == temp.getsRoleId()) {
                userNameList.add(temp.getUserName());
            }
        }
        return userNameList;
    }

    /**
     * 通过角色id向其中添加用户。
     * @param role 角色
     * @param users 用户集合
     */
    public void addUsersToSRole(CustomRole role, Set<User> users) {
            // The existing member names are read once before the loop. Users with unknown ids or
            // already in the role are skipped. The link table is written once, after all
            // additions.
            List<String> userNameList = getUserNameListBySRoleId(role.getId());

            Iterator<User> iterator = users.iterator();
            TableDataUser tdUser;
            while (iterator.hasNext()) {
                User user = iterator.next();
                long userId = user.getId();

                tdUser = tdUser_idListMap.get(Long.valueOf(userId));
                if(tdUser != null && !userNameList.contains(tdUser.getUserName())){
                    long id = generateID(customRoleUserIDMap);
                    TableDataSRole_User t_su = new TableDataSRole_User(id, role.getId(), tdUser.getUserName());
                    customRoleUserIDMap.put(id, t_su);
                }
            }
            TableDataDAOControl.getInstance().writeSRole_UserTableData(customRoleUserIDMap.entrySet());
            
            
    }


    /**
     * 从角色中移除用户，角色为null时从所有角色中移除。
     * @param roleUsers 角色的用户
     * @param role 角色
     */
    public void removeUsersFromSRole(Set<User> roleUsers, CustomRole role) {
            // Users are matched by the user name behind their id, because links store names. A
            // null role removes the matching users' links to every role. Keys are removed after
            // the scan for the same iterator reason as in the role removal above.
            List<String> userNameList = new ArrayList<String>();
            List<Long> removeUserList = new ArrayList<Long>();

            Iterator<User> iterator = roleUsers.iterator();
            TableDataUser tdUser;
            while (iterator.hasNext()) {
                User user = iterator.next();
                long userId = user.getId();

                tdUser = tdUser_idListMap.get(Long.valueOf(userId));
                if(tdUser != null) {
                    userNameList.add(tdUser.getUserName());
                }
            }

            Iterator<Entry<Long, TableDataSRole_User>> iterator2 = customRoleUserIDMap.entrySet().iterator();
            Entry<Long, TableDataSRole_User> entry;
            TableDataSRole_User temp;
            
            
            while (iterator2.hasNext()) {
                entry = iterator2.next();
                temp = entry.getValue();
                if ((role == null || role.getId() == temp.getsRoleId()) && userNameList.contains(temp.getUserName())) {
                    removeUserList.add(entry.getKey());
                }
            }
            
            for (Long removeKey : removeUserList) {
                customRoleUserIDMap.remove(removeKey);
            }

            TableDataDAOControl.getInstance().writeSRole_UserTableData(customRoleUserIDMap.entrySet());
    }

    /**
     * 从所有角色中移除这些用户。
     * @param users - 角色的用户集合
     */
    public void removeUsersFromSRole(Set<User> users){
        removeUsersFromSRole(users,null);
    }


    /**
     * 返回id对应的post。
     * @param id 长整数。
     * @return Post。
     */
    public Post findPostById(long id) {

            // Returns a new Post each time, built from the reverse name lookup, or null when no
            // post has this id.
            String postname = findPostNameById(id);
            if (postname != null) {
                Post post = new Post(id);
                post.setPostname(postname);
                return post;
            }
            return null;
    }

    /**
     * 返回Posts。
     * @return List。
     */
    public List<Post> findAllPost() {

            // Includes the POST_ALL_NAME pseudo post with id 0.
            List<Post> postList = new ArrayList<Post>();
            Iterator<Entry<String, Long>> iterator = id_postMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, Long> entry = iterator.next();
                Post post = new Post(entry.getValue().longValue());
                post.setPostname(entry.getKey());
                postList.add(post);

            }
            return postList;
    }

    /**
     * 找到某个职称name，返回个名字对应的post。
     * @param name 名字。
     * @return Post。
     */
    public Post findPostByPostName(String name) {
            // A new Post is built on every call. An unknown name returns null.
            Long id = id_postMap.get(name);
            if(id != null){
                Post post = new Post(id);
                post.setPostname(name);
                return post;
            }
            return null;
    }

    /**
     * 通过部门id寻找对应的部门。
     * @param id 部门id。
     * @return 部门。
     */
    public Department findDepartmentByID(long id){
        // Returns the cached department itself, unlike findAllDepartment and
        // findDepartmentByDPNameAndPid, which return clones.
        return dp_idMap.get(Long.valueOf(id));
    }

    /**
     * 获取所有的部门。
     * @return 部门集合。
     * @throws CloneNotSupportedException 出现克隆异常
     */
    public List<Department> findAllDepartment() throws CloneNotSupportedException {
            final List<Department> depList = new ArrayList<Department>();
            for (Entry<Long, Department> entry : dp_idMap.entrySet()) {
                Department dp = (Department) entry.getValue().clone();
                depList.add(dp);
            }
            return depList;
    }

    /**
     * 通过部门名和父部门id查找部门。
     * @param name 部门名。
     * @param pid 父部门id。
     * @return 部门，没有则为null。
     * @throws CloneNotSupportedException 出现克隆异常
     */
    public Department findDepartmentByDPNameAndPid(String name, long pid) throws CloneNotSupportedException {
            // Each department is cloned before it is compared. When several match, which one is
            // returned depends on Hashtable iteration order.
            for (Entry<Long, Department> entry : dp_idMap.entrySet()) {
                Department dp = (Department) entry.getValue().clone();
                if(ComparatorUtils.equals(dp.getName(),name)
                        && ComparatorUtils.equals(Long.valueOf(dp.getPid()),Long.valueOf(pid))){
                    return dp;
                }
            }
            return null;
    }

    /**
     * 通过 roleid查找角色拥有的用户和职称。
     * @param id long型，代表角色id。
     * @param isUserGroup - 是否是用户群组
     * @return Iterator，用户和职称。
     */
    public Iterator findUserAndPostIterator(long id, boolean isUserGroup){
        // The set is computed once per department id and flag, then served from the cache until
        // reinit clears it. An unknown department caches an empty set. The computation holds the
        // user-map monitor, so it cannot overlap a reload.
        Set<RelationObject> deptRoleSet = isUserGroup ? roleObjSet_idMap.get(Long.valueOf(id))
                : roleNonObjSet_idMap.get(Long.valueOf(id));
        if(deptRoleSet == null) {
            synchronized (tdUser_idListMap) {
                deptRoleSet = findDeptRoleSet(id, isUserGroup);
                if(isUserGroup){
                    this.roleObjSet_idMap.put(Long.valueOf(id), deptRoleSet);
                }else{
                    this.roleNonObjSet_idMap.put(Long.valueOf(id), deptRoleSet);
                }
            }
        }
        return deptRoleSet.iterator();
    }

    /**
     * For every user and every job in the given department, builds a (Post, User) relation keyed
     * by the user id. Jobs whose post id no longer resolves are skipped. An unknown department id
     * yields an empty set.
     */
    private Set<RelationObject> findDeptRoleSet(long id, boolean isUserGroup) {
        Set<RelationObject> deptRoleSet;
        Department dep = this.findDepartmentByID(id);
        deptRoleSet = new HashSet<RelationObject>();
        if(dep != null) {
            Iterator<Entry<Long, TableDataUser>> it = tdUser_idListMap.entrySet().iterator();

            TableDataUser tdUser;
            while (it.hasNext()) {
                tdUser = it.next().getValue();
                Iterator<Job> jobIt = tdUser.getJobIterator();
                while (jobIt.hasNext()) {
                    Job job = jobIt.next();
                    if (id == job.getDepartmentID()) {
                        long postId = job.getPostID();
                        Post post = this.findPostById(postId);
                        User joiner = tdUser.getUser();
                        if(post != null && joiner != null){
                            DAOBean bean[] = new DAOBean[]{post, joiner};
                            deptRoleSet.add(RelationObject.getInstance(tdUser.getId(),
                                        ClassArrayKey.getInstance(new Class[]{Post.class, User.class}),
                                        bean, isUserGroup));
                            }
                        }
                    }
                }
            

        }

        return deptRoleSet;
    }

    /**
     * 保存收藏节点。
     * @param favoriteNode 收藏节点
     */
    public void saveFavoriteNode(FavoriteNode favoriteNode)  {
        // The id is assigned to the argument even when its user is unknown, but only a node with a
        // known user is stored and written. The stored copy keeps the user name, so it survives
        // changes to user ids.
        long id = this.generateID(tdFavorite_idMap);
        favoriteNode.setId(id);
        User user = this.findUserByUserId(favoriteNode.getUserId());
        if(user != null){
            TableDataFavoriteNode tableDataFavoriteNode = new TableDataFavoriteNode(user.getUsername(),favoriteNode);
            tdFavorite_idMap.put(id, tableDataFavoriteNode);
            TableDataDAOControl.getInstance().writeTableDataFavoriteMap(tdFavorite_idMap.entrySet());
        }
    }


    /**
     * findFavoriteNodeByID
     * @param id 收藏节点id
     * @return 收藏节点
     */
    public FavoriteNode findFavoriteById(long id) {
        // The stored user name is resolved to the current user. The node is returned with that
        // user's id, or null when the user is no longer loaded.
        TableDataFavoriteNode tdFavorietNode = tdFavorite_idMap.get(Long.valueOf(id));
        if(tdFavorietNode != null){
            TableDataUser tdUser = tdUser_NameListMap.get(tdFavorietNode.getUserName());
            if(tdUser != null) {
                return tdFavorietNode.getFavoriteNode(tdUser.getId());
            }
        }
        return null;
    }

    /**
     * deleteFavoriteNode
     *
     * @param favoriteNode 收藏节点
     */
    public void deleteFavoriteNode(FavoriteNode favoriteNode) {
        // Removes every favorite of the user that points to the same entry id, whatever its type.
        // The favorite table is written back even when the user is unknown and nothing was
        // removed.
        List<Long> tmpRemoveList = new ArrayList<Long>();
        TableDataUser tdUser = tdUser_idListMap.get(favoriteNode.getUserId());
        if(tdUser != null) {
            Iterator<Entry<Long, TableDataFavoriteNode>> iterator = tdFavorite_idMap.entrySet().iterator();
            Entry<Long, TableDataFavoriteNode> entry;
            TableDataFavoriteNode tmpFavoriteNode;
            while (iterator.hasNext()) {
                entry = iterator.next();
                tmpFavoriteNode = entry.getValue();
                if (ComparatorUtils.equals(tdUser.getUserName(),tmpFavoriteNode.getUserName())
                        && favoriteNode.getEntryid() == tmpFavoriteNode.getEntryid()) {
                    //先记下要删除的节点，循环结束后再删除
                    tmpRemoveList.add(entry.getKey());
                    
                }
            }
        }
        for (Long removeKey : tmpRemoveList) {
            tdFavorite_idMap.remove(removeKey);
        }
        
        TableDataDAOControl.getInstance().writeTableDataFavoriteMap(this.tdFavorite_idMap.entrySet());
    }

    /**
     * getFavoriteNodeList
     *
     * @param userId 用户ID
     * @return List 收藏节点列表
     */
    public List<FavoriteNode> findFavoriteNodes(long userId) {
        // Favorites are matched by the user's name. Each result is built with the caller's user
        // id.
        TableDataUser tdUser = tdUser_idListMap.get(Long.valueOf(userId));
        List<FavoriteNode> favoriteNodeList = new ArrayList<FavoriteNode>();
        if(tdUser != null) {
            Iterator<Entry<Long, TableDataFavoriteNode>> iterator = tdFavorite_idMap.entrySet().iterator();
            Entry<Long, TableDataFavoriteNode> entry;
            TableDataFavoriteNode tmpFavoriteNode;
            while (iterator.hasNext()) {
                entry = iterator.next();
                tmpFavoriteNode = entry.getValue();
                if (ComparatorUtils.equals(tdUser.getUserName(),tmpFavoriteNode.getUserName())) {
                    favoriteNodeList.add(tmpFavoriteNode.getFavoriteNode(userId));
                }
            }
        }

        return favoriteNodeList;


    }

    /**
     * deleteFavoriteNode
     *
     * @param userId 用户ID
     * @param nodeType 节点类型
     * @param entryId 实体ID
     */
    public void deleteFavoriteNode(long userId, int nodeType, long entryId) {
        // Unlike the node-based delete, this one also requires the node type to match, and writes
        // back only when the user id is known.
        TableDataUser tdUser = tdUser_idListMap.get(Long.valueOf(userId));
        if(tdUser != null) {
            List<Long> tmpRemoveList = new ArrayList<Long>();

            Iterator<Entry<Long, TableDataFavoriteNode>> iterator = tdFavorite_idMap.entrySet()
                    .iterator();
            Entry<Long, TableDataFavoriteNode> entry;
            TableDataFavoriteNode tmpFavoriteNode;
            while (iterator.hasNext()) {
                entry = iterator.next();
                tmpFavoriteNode = entry.getValue();
                if (ComparatorUtils.equals(tdUser.getUserName(),tmpFavoriteNode.getUserName())
                        && entryId == tmpFavoriteNode.getEntryid()
                        && tmpFavoriteNode.getType() == nodeType) {
                    //先记下要删除的节点，循环结束后再删除
                    tmpRemoveList.add(entry.getKey());

                }
            }
            for (Long removeKey : tmpRemoveList) {
                tdFavorite_idMap.remove(removeKey);
            }

            TableDataDAOControl.getInstance().writeTableDataFavoriteMap(tdFavorite_idMap.entrySet());
        }
    }

    /**
     * 查找对应id的角色。
     * @param id 角色id。
     * @return 角色。
     */
    public CompanyRole findJRoleByCompanyRoleID(long id) {
            // Returns null when the id is unknown, or when getJRoleByTdJRole cannot resolve its
            // department or post.
            return getJRoleByTdJRole(companyRoleIDListMap.get(Long.valueOf(id)));
    }

    private CompanyRole getJRoleByTdJRole(TableDataJRole tdJRole) {
        // A company role is returned only when it has a department id, that department is loaded,
        // and its post name has an id. Roles whose department or post disappeared are hidden from
        // every company-role lookup.
        if(tdJRole != null){
            Long depId = tdJRole.getDpId();
            if(depId != null){
                Department dep = dp_idMap.get(depId);
                Long postId = id_postMap.get(tdJRole.getPostName());
                if(dep != null && postId != null){
                    CompanyRole jRole = new CompanyRole(tdJRole.getId());
                    jRole.setDepartmentId(depId);
                    jRole.setPostId(postId);
                    jRole.setDescription(tdJRole.getDescription());
                    return jRole;
                }
            }
        }
        return null;
    }

    /**
     * 取得所有的角色。
     * @return 角色集合。
     */
    public List<CompanyRole> findAllJRole() {

            // Roles that getJRoleByTdJRole cannot resolve are left out of the list.
            List<CompanyRole> result = new ArrayList<CompanyRole>();
            Iterator<Entry<Long, TableDataJRole>> iterator = companyRoleIDListMap.entrySet().iterator();
            
            while (iterator.hasNext()) {
                Entry<Long, TableDataJRole> entry = iterator.next();
                TableDataJRole role = entry.getValue();
                
                CompanyRole compRole = getJRoleByTdJRole(role);
                if(compRole != null) {
                    result.add(compRole);
                }

            }
            
            return result;
    }

    /**
     * 保存部门职位角色，已存在相同部门和职位时不保存。
     * @param jRole 角色。
     */
    public void saveJRole(CompanyRole jRole) {

            // Both the department and the post must exist. A pair already present is left as is,
            // and jRole's id is not changed. A new pair gets an id from generateID, has no mark
            // value, and causes the company-role table to be written back.
            Department dep = this.findDepartmentByID(jRole.getDepartmentId());
            String postname = this.findPostNameById(jRole.getPostId());
            if(dep != null && postname != null) {
                boolean exist = false;
                for (Entry<Long, TableDataJRole> entry : companyRoleIDListMap.entrySet()) {
                    TableDataJRole temp = entry.getValue();
                    if (ComparatorUtils.equals(Long.valueOf(dep.getId()), temp.getDpId())
                            && ComparatorUtils.equals(postname, temp.getPostName())) {
                        exist = true;
                    }
                }
                if (!exist) {
                    long id = this.generateID(this.companyRoleIDListMap);
                    jRole.setId(id);
                    TableDataJRole tmpJRole = new TableDataJRole(id);
                    tmpJRole.setDpName(dep.getName());
                    tmpJRole.setPostName(postname);
                    tmpJRole.setDpId(dep.getId());
                    tmpJRole.setDescription(jRole.getDescription());

                    companyRoleIDListMap.put(id, tmpJRole);
                    TableDataDAOControl.getInstance().writeJRoleTableData(companyRoleIDListMap.entrySet());
                }
            }
    }
    
    /**
     * 通过职称获取其所拥有的角色。
     * @param post 职称。
     * @return List，角色。
     */
    public List<CompanyRole> findJRoleByPost(Post post){

            // Post matching is by name, looked up from the post's id. A null post or an unknown
            // post id gives an empty list.
            List<CompanyRole> result = new ArrayList<CompanyRole>();
            if (post != null) {
                String postname = this.findPostNameById(post.getId());
                if (postname != null) {
                    Iterator<Entry<Long, TableDataJRole>> iterator = companyRoleIDListMap
                            .entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<Long, TableDataJRole> entry = iterator.next();
                        TableDataJRole tmpJRole = entry.getValue();
                        
                        if (ComparatorUtils.equals(postname, tmpJRole.getPostName())) {
                            CompanyRole resultJRole = getJRoleByTdJRole(tmpJRole);
                            if(resultJRole != null) {
                                result.add(resultJRole);
                            }
                            
                        }
                        
                    }
                    
                }
            }
            return result;
    }

    /**
     * 通过部门ID获取其所拥有的角色。
     * @param departmentId 部门ID。
     * @return List 角色集。
     */
    public List<CompanyRole> findJRoleByDepartment(Long departmentId)  {

            // Each role is resolved first and then compared by department id, so unresolvable
            // roles never match. A null id gives an empty list.
            List<CompanyRole> result = new ArrayList<CompanyRole>();
            
            
            
            if (departmentId != null) {
                Iterator<Entry<Long, TableDataJRole>> iterator = companyRoleIDListMap
                        .entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<Long, TableDataJRole> entry = iterator.next();
                    TableDataJRole tmpJRole = entry.getValue();

                    CompanyRole jRole = getJRoleByTdJRole(tmpJRole);

                    if(jRole != null && ComparatorUtils.equals(departmentId, Long.valueOf(jRole.getDepartmentId()))){
                        result.add(jRole);
                    }
                }
                
            }
            return result;
    }

    /**
     * 通过职称id和部门id号查找角色。
     * @param postId 职称id号。
     * @param departmentIds 部门id号。
     * @return 角色（们）。
     */
    public List<CompanyRole> findJRoleByPostAndDepartment(Long postId, Long[] departmentIds) {

            // postId and departmentIds must not be null, since the id is unboxed and the array
            // iterated. Roles are first narrowed by post, then kept if their department id is in
            // the array.
            List<CompanyRole> postRoles = findJRoleByPost(new Post(postId.longValue()));
            List<CompanyRole>  result = new ArrayList<CompanyRole>();
            for (CompanyRole role : postRoles) {
                boolean equal = false;
                for (Long id : departmentIds) {
                    if (role.getDepartmentId() == id.longValue()) {
                        equal = true;
                        break;
                    }
                }
                if (equal) {
                    result.add(role);
                }
            }
            return result;
    }

    /**
     * 通过角色ID，返回 RoleTemplatePrivilege的集合。
     * @param id companyRole 的id。
     * @return Set，本关联对象的模板权限。
     */
    public Set<RoleTemplatePrivilege> findTemplatePrivilegeByCompanyRoleId(long id) {
            // The template, data connection, department/role, entry, ES, module and home page
            // lookups below all scan a whole privilege map and filter by role id. The returned
            // sets hold the cached privilege objects, not copies.
            return getTemplatePrivilegeByRoleId(companyRoleTemplateIDMap.entrySet(), id);
    }

    /**
     * 通过角色ID，返回 RoleTemplatePrivilege的集合。
     * @param id SRole的id。
     * @return Set，本关联对象的模板权限。
     */
    public Set<RoleTemplatePrivilege> findTemplatePrivilegeByCustomRoleId(long id){
        return getTemplatePrivilegeByRoleId(customRoleTemplateIDMap.entrySet(), id);
    }

    /**
     * 通过角色名，返回 RoleTemplatePrivilege的集合。
     * @param roleName SRole的name。
     * @return Set，本关联对象的模板权限。
     */
    public Set<RoleTemplatePrivilege> findTemplatePrivilegeByCustomRoleName(String roleName) {
        return getTemplatePrivilegeByRoleName(customRoleTemplateIDMap.entrySet(), roleName);
    }


    /**
     * A linear scan. Privileges are kept when their role id equals the given id.
     */
    private Set<RoleTemplatePrivilege> getTemplatePrivilegeByRoleId(Set<Entry<Long, RoleTemplatePrivilege>> entrySet,
                                                                    long id) {
        
        
        Iterator<Entry<Long, RoleTemplatePrivilege>> iterator;
        Set<RoleTemplatePrivilege> result = new HashSet<RoleTemplatePrivilege>();
        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleTemplatePrivilege> entry = iterator.next();
            RoleTemplatePrivilege temp = entry.getValue();
            
            if (temp.getRoleId() == id) {
                result.add(temp);
            }
        }
        return result;
    }

    /**
     * Every value is cast to CustomRoleTemplatePrivilege, so only the custom-role map may be
     * passed in.
     */
    private Set<RoleTemplatePrivilege> getTemplatePrivilegeByRoleName(Set<Entry<Long, RoleTemplatePrivilege>> entrySet,
                                                                    String roleName) {
        Iterator<Entry<Long, RoleTemplatePrivilege>> iterator;
        Set<RoleTemplatePrivilege> result = new HashSet<RoleTemplatePrivilege>();
        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleTemplatePrivilege> entry = iterator.next();
            CustomRoleTemplatePrivilege temp = (CustomRoleTemplatePrivilege)entry.getValue();
            if (ComparatorUtils.equals(temp.getRoleName(), roleName)) {
                result.add(temp);
            }
        }
        return result;
    }


    /**
     * 通过角色ID，返回 RoleDataConnectionPrivilege的集合。
     * @param id companyRole 的id。
     * @return Set，本关联对象的数据连接权限。
     */
    public Set<RoleDataConnectionPrivilege> findDataConnectionPrivilegesByCompanyRoleId(long id) {
        return getDataConnectionPrivilegeByRoleId(companyRoleDataConnectionIDMap.entrySet(), id);
    }

    /**
     * 通过角色ID，返回 RoleDataConnectionPrivilege的集合。
     * @param id SRole的id。
     * @return Set，本关联对象的数据连接权限。
     */
    public Set<RoleDataConnectionPrivilege> findDataConnectionPrivilegesByCustomRoleId(long id){
        return getDataConnectionPrivilegeByRoleId(customRoleDataConnectionIDMap.entrySet(), id);
    }

    /**
     * 通过角色名，返回 RoleDataConnectionPrivilege的集合。
     * @param roleName SRole的name。
     * @return Set，本关联对象的数据连接权限。
     */
    public Set<RoleDataConnectionPrivilege> findDataConnectionPrivilegesByCustomRoleName(String roleName) {
        return getDataConnectionPrivilegeByRoleName(customRoleDataConnectionIDMap.entrySet(), roleName);
    }


    /**
     * A linear scan over the given map. Privileges are kept when their role id equals the given
     * id.
     */
    private Set<RoleDataConnectionPrivilege> getDataConnectionPrivilegeByRoleId(Set<Entry<Long, RoleDataConnectionPrivilege>> entrySet,
                                                                                long id) {
        
        
        Iterator<Entry<Long, RoleDataConnectionPrivilege>> iterator;
        Set<RoleDataConnectionPrivilege> result = new HashSet<RoleDataConnectionPrivilege>();
        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleDataConnectionPrivilege> entry = iterator.next();
            RoleDataConnectionPrivilege temp = entry.getValue();
            
            if (temp.getRoleId() == id) {
                result.add(temp);
            }
        }
        return result;
    }

    /**
     * Every value is cast to the custom subclass, so only the custom-role data connection map may
     * be passed in.
     */
    private Set<RoleDataConnectionPrivilege> getDataConnectionPrivilegeByRoleName(Set<Entry<Long, RoleDataConnectionPrivilege>> entrySet,
                                                                                  String roleName) {
        Iterator<Entry<Long, RoleDataConnectionPrivilege>> iterator;
        Set<RoleDataConnectionPrivilege> result = new HashSet<RoleDataConnectionPrivilege>();
        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleDataConnectionPrivilege> entry = iterator.next();
            CustomRoleDataConnectionPrivilege temp = (CustomRoleDataConnectionPrivilege)(entry.getValue());
            if (ComparatorUtils.equals(temp.getRoleName(),roleName)) {
                result.add(temp);
            }
        }
        return result;
    }


    /**
     * 通过角色ID，返回RoleDepAndCRolePrivilege的集合。
     * @param id companyRole 的id。
     * @return entrySet，本关联对象的权限。
     */
    public Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivilegeByCompanyRoleId(long id) {
            return getDepAndCRolePrivilegeByRoleId(companyRoleDepAndCRoleIDMap.entrySet(), id);
    }

    /**
     * 通过角色ID，返回RoleDepAndCRolePrivilege的集合。
     * @param id SRole的id。
     * @return entrySet，本关联对象的权限。
     */
    public Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivilegeByCustomRoleId(long id) {
        return getDepAndCRolePrivilegeByRoleId(customRoleDepAndCRoleIDMap.entrySet(), id);
    }

    /**
     * 通过角色NAME，返回RoleDepAndCRolePrivilege的集合。
     * @param roleName SRole的name。
     * @return entrySet，本关联对象的权限。
     */
    public Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivilegeByCustomRoleName(String roleName){
        return getDepAndCRolePrivilegeByRoleName(customRoleDepAndCRoleIDMap.entrySet(), roleName);
    }


    /**
     * A linear scan. Privileges are kept when their role id equals the given id.
     */
    private Set<RoleDepAndCRolePrivilege> getDepAndCRolePrivilegeByRoleId(Set<Entry<Long, RoleDepAndCRolePrivilege>> entrySet,
                                                                          long id) {

        Iterator<Entry<Long, RoleDepAndCRolePrivilege>> iterator;
        Set<RoleDepAndCRolePrivilege> result = new HashSet<RoleDepAndCRolePrivilege>();
        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleDepAndCRolePrivilege> entry = iterator.next();
            RoleDepAndCRolePrivilege temp = entry.getValue();

            if (temp.getRoleid() == id) {
                result.add(temp);
            }
        }
        return result;
    }    
    
    /**
     * Every value is cast to the custom subclass, so only the custom-role department/role map may
     * be passed in.
     */
    private Set<RoleDepAndCRolePrivilege> getDepAndCRolePrivilegeByRoleName(Set<Entry<Long, RoleDepAndCRolePrivilege>> entrySet,
                                                                          String roleName) {
        
        Iterator<Entry<Long, RoleDepAndCRolePrivilege>> iterator;
        Set<RoleDepAndCRolePrivilege> result = new HashSet<RoleDepAndCRolePrivilege>();
        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleDepAndCRolePrivilege> entry = iterator.next();
            CustomRoleDepAndCRolePrivilege temp = (CustomRoleDepAndCRolePrivilege)entry.getValue();

            if (ComparatorUtils.equals(temp.getRoleName(),roleName)) {
                result.add(temp);
            }
        }
        return result;
    }

    /**
     * 通过role的id返回RoleEntryPrivilege的集合。
     * @param id long型，代表companyRole的id。
     * @return entrySet，本关联对象的权限。
     */
    public Set<RoleEntryPrivilege> findEntryPrivilegesByJRoleId(long id) {
            return getEntryPrivilegeByRoleId(companyRolePrivilegeIDMap.entrySet(), id);
    }


    /**
     * 通过SRole的id返回RoleEntryPrivilege的集合。
     * @param id long型，代表SRole的id。
     * @return entrySet，本关联对象的权限。
     */
    public Set<RoleEntryPrivilege> findEntryPrivilegesBySRoleId(long id) {
        return getEntryPrivilegeByRoleId(customRolePrivilegeIDMap.entrySet(), id);
    }

    /**
     * 通过SRole的name返回RoleEntryPrivilege的集合。
     * @param roleName SRole的name。
     * @return entrySet，本关联对象的权限。
     */
    public Set<RoleEntryPrivilege> findEntryPrivilegesBySRoleName(String roleName) {
        return getEntryPrivilegeByRoleName(customRolePrivilegeIDMap.entrySet(), roleName);
    }


    /**
     * A linear scan over either the company or the custom entry map. Privileges are kept when
     * their role id matches.
     */
    private Set<RoleEntryPrivilege> getEntryPrivilegeByRoleId(Set<Entry<Long, RoleEntryPrivilege>> entrySet, long id) {
        
        
        Iterator<Entry<Long, RoleEntryPrivilege>> iterator;
        Set<RoleEntryPrivilege> result = new HashSet<RoleEntryPrivilege>();

        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleEntryPrivilege> entry = iterator.next();
            RoleEntryPrivilege temp = entry.getValue();

            if (temp.getRoleId() == id) {
                result.add(temp);
            }
        }

        return result;
    }

    /**
     * Every value is cast to CustomRoleEntryPrivilege, so only the custom-role entry map may be
     * passed in.
     */
    private Set<RoleEntryPrivilege> getEntryPrivilegeByRoleName(Set<Entry<Long, RoleEntryPrivilege>> entrySet, String roleName) {
        
        
        Iterator<Entry<Long, RoleEntryPrivilege>> iterator = null;
        Set<RoleEntryPrivilege> result = new HashSet<RoleEntryPrivilege>();

        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleEntryPrivilege> entry = iterator.next();
            CustomRoleEntryPrivilege temp = (CustomRoleEntryPrivilege)entry.getValue();

            if (ComparatorUtils.equals(temp.getRoleName(),roleName)) {
                result.add(temp);
            }
        }

        return result;
    }




    /**
     * 通过role的id返回RoleESPrivilege的集合。
     * @param id long型，代表companyRole的id。
     * @return entrySet，本关联对象的权限。
     */
    public Set<RoleESPrivilege> findESPrivilegesByJRoleId(long id) {
        return getESPrivilegeByRoleId(companyRoleESPrivilegeIDMap.entrySet(), id);
    }


    /**
     * 通过SRole的id返回RoleESPrivilege的集合。
     * @param id long型的roleid。
     * @return entrySet，本关联对象的权限。
     */
    public Set<RoleESPrivilege> findESPrivilegesBySRoleId(long id) {
        return getESPrivilegeByRoleId(customRoleESPrivilegeIDMap.entrySet(), id);
    }

    /**
     * ES privileges carry no role name, so lookups by role id are the only ones offered.
     */
    private Set<RoleESPrivilege> getESPrivilegeByRoleId(Set<Entry<Long, RoleESPrivilege>> entrySet, long id) {
        
        
        Iterator<Entry<Long, RoleESPrivilege>> iterator;
        Set<RoleESPrivilege> result = new HashSet<RoleESPrivilege>();

        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleESPrivilege> entry = iterator.next();
            RoleESPrivilege temp = entry.getValue();

            if (temp.getRoleId() == id) {
                result.add(temp);
            }
        }
        
        return result;
    }



    /**
     * 通过role的id返回RoleModulePrivilege的集合。
     * @param id long型，代表companyRole的id。
     * @return entrySet，本关联对象的权限。
     * @throws CloneNotSupportedException 克隆
     */
    public Set<RoleModulePrivilege> findModulePrivilegesByJRoleId(long id) throws CloneNotSupportedException {
            return getModulePrivilegeByRoldId(companyRoleModuleIDMap.entrySet(), id);
    }

    /**
     * 通过SRole的id返回RoleModulePrivilege的集合。
     * @param id long型的roleid。
     * @return entrySet，本关联对象的权限。
     * @throws CloneNotSupportedException 克隆
     */
    public Set<RoleModulePrivilege> findModulePrivilegesBySRoleId(long id) throws CloneNotSupportedException {
            return getModulePrivilegeByRoldId(customRoleModuleIDMap.entrySet(), id);
    }

    /**
     * 通过SRole的name获取Module权限。
     * @param roleName SRole的name。
     * @return entrySet，本关联对象的权限。
     * @throws CloneNotSupportedException 克隆
     */
    public Set<RoleModulePrivilege> findModulePrivilegeBySRoleName(String roleName) throws CloneNotSupportedException {
        return getModulePrivilegeByRoleName(customRoleModuleIDMap.entrySet(), roleName);
    }


    /**
     * Every value is cast to CustomRoleModulePrivilege, so only the custom-role module map may be
     * passed in.
     */
    private Set<RoleModulePrivilege> getModulePrivilegeByRoleName(Set<Entry<Long, RoleModulePrivilege>> entrySet, String roleName) {
        
        
        Iterator<Entry<Long, RoleModulePrivilege>> iterator;
        Set<RoleModulePrivilege> result = new HashSet<RoleModulePrivilege>();

        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleModulePrivilege> entry = iterator.next();
            CustomRoleModulePrivilege temp = (CustomRoleModulePrivilege)entry.getValue();

            if (ComparatorUtils.equals(temp.getRoleName(),roleName)) {
                result.add(temp);
            }
        }

        return result;
    }


    /**
     * Nothing here is cloned, although the signature declares CloneNotSupportedException. The
     * cached module privileges are returned as they are.
     */
    private Set<RoleModulePrivilege> getModulePrivilegeByRoldId(Set<Entry<Long, RoleModulePrivilege>> entrySet, long id) throws CloneNotSupportedException {
        
        
        Iterator<Entry<Long, RoleModulePrivilege>> iterator;
        Set<RoleModulePrivilege> result = new HashSet<RoleModulePrivilege>();
        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleModulePrivilege> entry = iterator.next();
            RoleModulePrivilege temp = entry.getValue();

            if (temp.getRoleId() == id) {
                result.add(temp);
            }
        }
        return result;
    }


    /**
     * 通过role的id返回RoleHomePagePrivilege的集合。
     * @param id long型，代表companyRole的id。
     * @return entrySet，本关联对象的权限。
     * @throws CloneNotSupportedException 克隆
     */
    public Set<RoleHomePagePrivilege> findHomePagePrivilegesByJRoleId(long id) throws CloneNotSupportedException {
            return getHomePagePrivilegeByRoleId(companyRoleHomePageIDMap.entrySet(), id);
    }

    /**
     * 通过SRole的id返回RoleHomePagePrivilege的集合。
     * @param id long型的roleid。
     * @return entrySet，本关联对象的权限。
     * @throws CloneNotSupportedException 克隆
     */
    public Set<RoleHomePagePrivilege> findHomePagePrivilegesBySRoleId(long id) throws CloneNotSupportedException {
        return getHomePagePrivilegeByRoleId(customRoleHomePageIDMap.entrySet(), id);
    }

    /**
     * 通过SRole的name，获取有查看权限的HomePage权限。
     * @param roleName SRole的name
     * @return entrySet，本关联对象的权限。
     * @throws CloneNotSupportedException 克隆
     */
    public Set<RoleHomePagePrivilege> findHomePagePrivilegeBySRoleName(String roleName) throws CloneNotSupportedException {
        return getHomePagePrivilegeByRoleName(customRoleHomePageIDMap.entrySet(), roleName);
    }




    /**
     * Unlike the lookup by role id, this one also requires view > 0. A privilege stored with view
     * 0 is left out.
     */
    private Set<RoleHomePagePrivilege> getHomePagePrivilegeByRoleName(Set<Entry<Long, RoleHomePagePrivilege>> entrySet, String roleName) {
        
        
        Iterator<Entry<Long, RoleHomePagePrivilege>> iterator;
        Set<RoleHomePagePrivilege> result = new HashSet<RoleHomePagePrivilege>();

        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleHomePagePrivilege> entry = iterator.next();
            CustomRoleHomePagePrivilege temp = (CustomRoleHomePagePrivilege)entry.getValue();

            if (ComparatorUtils.equals(temp.getRoleName(),roleName) && temp.getView() > 0) {
                result.add(temp);
            }
        }

        return result;
    }


    private Set<RoleHomePagePrivilege> getHomePagePrivilegeByRoleId(Set<Entry<Long, RoleHomePagePrivilege>> entrySet, long id) throws CloneNotSupportedException {
        
        
        Iterator<Entry<Long, RoleHomePagePrivilege>> iterator;
        Set<RoleHomePagePrivilege> result = new HashSet<RoleHomePagePrivilege>();
        iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<Long, RoleHomePagePrivilege> entry = iterator.next();
            RoleHomePagePrivilege temp = entry.getValue();

            if (temp.getRoleId() == id) {
                result.add(temp);
            }
        }
        return result;
    }




    /**
     * 通过角色id返回平台权限的RelationObject集合。
     * @param id long型，代表companyRole的id。
     * @param paltePrivilegeClassName 平台名字。（比如strategy等）
     * @return entrySet，本关联对象的权限。
     * @throws CloneNotSupportedException 克隆
     */
    public Set<RelationObject> findPrivilegesByCompanyRoleIDWithPlateName(long id, String paltePrivilegeClassName)  throws CloneNotSupportedException {
            // An unknown plate name gives an empty set instead of null.
            Map<Long, RoleEntryPrivilege> plateMap = companyRolePlateIDMap.get(paltePrivilegeClassName);
            if (plateMap == null) {
                return new HashSet();
            }
            return getPrivilegesByRoleIdWithPlateName(plateMap.entrySet(), id, paltePrivilegeClassName);
    }

    /**
     * 通过角色id返回平台权限的RelationObject集合。
     * @param roleId long型，代表SRole的id。
     * @param plateName 平台名字。（比如strategy等）
     * @return entrySet，本关联对象的权限。
     * @throws CloneNotSupportedException 克隆
     */
    public Set<RelationObject> findPrivilegesByCustomRoleIDWithPlateName(long roleId, String plateName) throws CloneNotSupportedException {
        Map<Long, RoleEntryPrivilege> map = customRolePlateIDMap.get(plateName);
        if (map == null) {
            return new HashSet<RelationObject>();
        }
        return getPrivilegesByRoleIdWithPlateName(map.entrySet(), roleId, plateName);
    }

    /**
     * For each privilege of the role, PlateFactory builds the plate's object for the entry id. The
     * objects are then cloned and wrapped using the relation class PlateFactory names for the
     * plate.
     */
    private Set<RelationObject> getPrivilegesByRoleIdWithPlateName(Set<Entry<Long, RoleEntryPrivilege>> entrySet, long id, String paltePrivilegeClassName) throws CloneNotSupportedException {
        Iterator<Entry<Long, RoleEntryPrivilege>> iterator = entrySet.iterator();
        List<Object> privilegeObjectList = new ArrayList<Object>();
        while (iterator.hasNext()) {
            Entry<Long, RoleEntryPrivilege> entry = iterator.next();
            RoleEntryPrivilege privilege = entry.getValue();
            if (privilege.getRoleId() == id) {
                privilegeObjectList.add(PlateFactory
                        .createPrivilegeObject4Plate(privilege.getEntryid(), paltePrivilegeClassName));
            }
        }
        return getSetFromList(privilegeObjectList, ClassArrayKey
                .getInstance(new Class[]{PlateFactory
                        .getRelationClassByName(paltePrivilegeClassName)}), false);
    }

    /**
     * 更新SRole的templatePrivilege，如果templatePrivilege里相同路径则会覆盖。
     * @param roleName SRole的name。
     * @param addTemplatePrivileges 增加的templatePrivileges。
     * @param removeTemplatePrivileges 删除的templatePrivileges。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleTemplatePrivileges(String roleName, List<RoleTemplatePrivilege> addTemplatePrivileges,
                                                 List<RoleTemplatePrivilege> removeTemplatePrivileges) throws CloneNotSupportedException  {
            CustomRole role = this.findSRoleBySRoleName(roleName);
            return this.updateRoleTemplatePrivileges(role ,addTemplatePrivileges, removeTemplatePrivileges, customRoleTemplateIDMap, false);
    }

    /**
     * 更新companyRole的updateJRoleTemplatePrivileges，如果templatePrivilege里相同路径则会覆盖。
     * @param roleId companyRole的id。
     * @param addTemplatePrivileges 增加的templatePrivileges。
     * @param removeTemplatePrivileges 删除的templatePrivileges。
     * @return 是否成功。
     */
    public boolean updateJRoleTemplatePrivileges(long roleId, List<RoleTemplatePrivilege> addTemplatePrivileges, List<RoleTemplatePrivilege> removeTemplatePrivileges)  {
            CompanyRole role = this.findJRoleByCompanyRoleID(roleId);
            return this.updateRoleTemplatePrivileges(role ,addTemplatePrivileges, removeTemplatePrivileges, companyRoleTemplateIDMap, true);
    }

    /**
     * 更新SRole的updateSRoleTemplatePrivileges，如果templatePrivilege里相同路径则会覆盖。
     * @param roleId SRole的id。
     * @param addTemplatePrivileges 增加的templatePrivileges。
     * @param removeTemplatePrivileges 删除的templatePrivileges。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleTemplatePrivileges(long roleId, List<RoleTemplatePrivilege> addTemplatePrivileges,
                                                 List<RoleTemplatePrivilege> removeTemplatePrivileges) throws CloneNotSupportedException  {
            CustomRole role = this.findSRoleBySRoleID(roleId);
            return this.updateRoleTemplatePrivileges(role ,addTemplatePrivileges, removeTemplatePrivileges, customRoleTemplateIDMap, false);
    }

    /**
     * The map is changed in place by makeTemplateTable, so the cache is updated before the write.
     * A null role returns false and touches nothing.
     */
    private boolean updateRoleTemplatePrivileges(DAOBean role, List<RoleTemplatePrivilege> addPrivileges, List<RoleTemplatePrivilege> removeRrivileges, Map<Long, RoleTemplatePrivilege> map, boolean company) {
        if (role != null) {
            Map<Long, RoleTemplatePrivilege> newMap = makeTemplateTable(role, addPrivileges, removeRrivileges, map, company);
            if (company) {
                TableDataDAOControl.getInstance().writeJRoleTemplatePrivilegeTableData(newMap.entrySet());
            } else {
                TableDataDAOControl.getInstance().writeSRoleTemplatePrivilegeTableData(newMap.entrySet());
            }
            return true;
        }
        return false;
    }

    /**
     * Removals run first: the role's privileges whose path appears in the remove list go. Each
     * added privilege then gets a new id and the role's id, and is itself changed. For custom
     * roles a CustomRoleTemplatePrivilege carrying the role name is stored instead. Example: with
     * keys {1, 2}, two additions get ids 3 and 4.
     */
    private Map<Long, RoleTemplatePrivilege> makeTemplateTable(DAOBean bean, List<RoleTemplatePrivilege> addPrivileges, List<RoleTemplatePrivilege> removeRrivileges, Map<Long, RoleTemplatePrivilege> map, boolean company) {
        if (removeRrivileges != null && !removeRrivileges.isEmpty()) {
            List<Long> removeList = new ArrayList<Long>();
            for (Entry<Long, RoleTemplatePrivilege> en : map.entrySet()) {
                RoleTemplatePrivilege privilege = en.getValue();
                if (isSameRole(privilege, bean)) {
                    for (RoleTemplatePrivilege tmpPrivilege : removeRrivileges) {
                        if (ComparatorUtils.equals(privilege.getPath(), tmpPrivilege.getPath())) {
                            removeList.add(en.getKey());
                            break;
                        }
                    }
                }
            }

            for (Long removeKey : removeList) {
                map.remove(removeKey);
            }
        }

        if (addPrivileges != null && !addPrivileges.isEmpty()) {
            RoleTemplatePrivilege privilege;
            for (RoleTemplatePrivilege tmpPrivilege : addPrivileges) {
                long id = generateID(map);
                tmpPrivilege.setId(id);
                tmpPrivilege.setRoleId(bean.getId());
                if (!company) {
                    privilege = new CustomRoleTemplatePrivilege(bean.getId(), tmpPrivilege.getPath()
                            , tmpPrivilege.getPage(), tmpPrivilege.getWrite(), tmpPrivilege.getDesign(), ((CustomRole) bean).getRolename());
                    privilege.setId(id);
                    tmpPrivilege = privilege;
                }
                
                map.put(id, tmpPrivilege);
            }
        }
        return map;
    }

    /**
     * 更新companyRole的updateJRoleDataConnectionPrivileges，如果DataConnectionPrivilege里相同路径则会覆盖。
     * @param roleId companyRole的id。
     * @param addDataConnectionPrivileges 增加的DataConnectionPrivileges。
     * @param removeDataConnectionPrivileges 删除的DataConnectionPrivileges。
     * @return 是否成功。
     */
    public boolean updateJRoleDataConnectionPrivileges(long roleId,List<String> addDataConnectionPrivileges,
                                                 List<String> removeDataConnectionPrivileges){
            CompanyRole jRole =this.findJRoleByCompanyRoleID(roleId);
            return this.updateRoleDataConnectionPrivileges(jRole, addDataConnectionPrivileges, removeDataConnectionPrivileges, this.companyRoleDataConnectionIDMap , true);
    }

    /**
     * 更新SRole的updateSRoleDataConnectionPrivileges，如果DataConnectionPrivilege里相同路径则会覆盖。
     * @param roleId SRole的id。
     * @param addDataConnectionPrivileges 增加的DataConnectionPrivileges。
     * @param removeDataConnectionPrivileges 删除的DataConnectionPrivileges。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleDataConnectionPrivileges(long roleId,List<String> addDataConnectionPrivileges,
                                                       List<String> removeDataConnectionPrivileges) throws CloneNotSupportedException{
        CustomRole sRole = this.findSRoleBySRoleID(roleId);
        return this.updateRoleDataConnectionPrivileges(sRole, addDataConnectionPrivileges, removeDataConnectionPrivileges, customRoleDataConnectionIDMap , false);
    }

    /**
     * 更新SRole的updateSRoleDataConnectionPrivileges，如果DataConnectionPrivilege里相同路径则会覆盖。
     * @param roleName SRole的name。
     * @param addDataConnectionPrivileges 增加的DataConnectionPrivileges。
     * @param removeDataConnectionPrivileges 删除的DataConnectionPrivileges。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleDataConnectionPrivileges(String roleName,List<String> addDataConnectionPrivileges,
                                                       List<String> removeDataConnectionPrivileges) throws CloneNotSupportedException{
        CustomRole sRole = this.findSRoleBySRoleName(roleName);
        return this.updateRoleDataConnectionPrivileges(sRole, addDataConnectionPrivileges, removeDataConnectionPrivileges, customRoleDataConnectionIDMap , false);
    }


    /**
     * A null role returns false. Otherwise the map is changed in place and written to the company
     * or custom table.
     */
    private boolean updateRoleDataConnectionPrivileges(DAOBean role, List<String> addDataConnectionPrivileges, List<String> removeDataConnectionPrivileges, Map<Long, RoleDataConnectionPrivilege> map, boolean company) {
        if (role != null) {
            Map<Long, RoleDataConnectionPrivilege> newMap = makeDataConnectionTable(role, addDataConnectionPrivileges, removeDataConnectionPrivileges, map, company);
            if (company) {
                TableDataDAOControl.getInstance().writeJRoleDataConnectionPrivilegeTableData(newMap.entrySet());
            } else {
                TableDataDAOControl.getInstance().writeSRoleDataConnectionPrivilegeTableData(newMap.entrySet());
            }
            return true;
        }
        return false;
    }

    /**
     * Removals match the role's privileges by connection name. Each added name becomes a privilege
     * with view 1. For custom roles it becomes a CustomRoleDataConnectionPrivilege carrying the
     * role name, under the same id.
     */
    private Map<Long, RoleDataConnectionPrivilege> makeDataConnectionTable(DAOBean bean, List<String> addDataConnectionPrivileges,
                                                                           List<String> removeDataConnectionPrivileges, Map<Long, RoleDataConnectionPrivilege> map, boolean company) {
        if (removeDataConnectionPrivileges != null && !removeDataConnectionPrivileges.isEmpty()) {
            List<Long> removeList = new ArrayList<Long>();
            for (Entry<Long, RoleDataConnectionPrivilege> en : map.entrySet()) {
                RoleDataConnectionPrivilege privilege = en.getValue();
                if (isSameRole(privilege, bean)) {
                    for (String tmpPrivilege : removeDataConnectionPrivileges) {
                        if (ComparatorUtils.equals(privilege.getName(), tmpPrivilege)) {
                            removeList.add(en.getKey());
                            break;
                        }
                    }
                }
            }

            for (Long removeKey : removeList) {
                map.remove(removeKey);
            }
        }
        if (addDataConnectionPrivileges != null && !addDataConnectionPrivileges.isEmpty()) {
            RoleDataConnectionPrivilege privilege;
            for (String tmpPrivilege : addDataConnectionPrivileges) {
                privilege = new RoleDataConnectionPrivilege();
                long id = generateID(map);
                privilege.setId(id);
                privilege.setRoleId(bean.getId());
                privilege.setName(tmpPrivilege);
                privilege.setView(1);
                if (!company) {
                    privilege =  new CustomRoleDataConnectionPrivilege(bean.getId(), tmpPrivilege , 1 , ((CustomRole)bean).getRolename());
                    privilege.setId(id);
                }
                
                map.put(id, privilege);
            }
        }
        return map;
    }

    /**
     * 更新SRole的EntryPrivileges，如果EntryPrivilege里相同路径则会覆盖。
     * @param roleId SRole的id。
     * @param addEntryPrivileges 增加的EntryPrivileges。
     * @param removeEntryPrivileges 删除的EntryPrivileges。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleEntryPrivileges(long roleId, List<EntryTypeAndID> addEntryPrivileges,
                                              List<EntryTypeAndID> removeEntryPrivileges) throws CloneNotSupportedException {
        CustomRole role = this.findSRoleBySRoleID(roleId);
        return this.updateRoleEntryPrivileges( role, addEntryPrivileges, removeEntryPrivileges
                , customRolePrivilegeIDMap, false);
    }

    /**
     * 更新companyRole的EntryPrivileges，如果EntryPrivilege里相同路径则会覆盖。
     * @param roleId companyRole的id。
     * @param addEntryPrivileges 增加的EntryPrivileges。
     * @param removeEntryPrivileges 删除的EntryPrivileges。
     * @return 是否成功。
     */
    public boolean updateJRoleEntryPrivileges(long roleId, List<EntryTypeAndID> addEntryPrivileges,
                                              List<EntryTypeAndID> removeEntryPrivileges) {
        CompanyRole role = this.findJRoleByCompanyRoleID(roleId);
        return this.updateRoleEntryPrivileges(role, addEntryPrivileges, removeEntryPrivileges, companyRolePrivilegeIDMap, true);
    }

    /**
     * 更新SRole的EntryPrivileges，如果EntryPrivilege里相同路径则会覆盖。
     * @param roleName SRole的name。
     * @param addEntryPrivileges 增加的EntryPrivileges。
     * @param removeEntryPrivileges 删除的EntryPrivileges。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleEntryPrivileges(String roleName, List<EntryTypeAndID> addEntryPrivileges,
                                              List<EntryTypeAndID> removeEntryPrivileges) throws CloneNotSupportedException {
        CustomRole sRole = this.findSRoleBySRoleName(roleName);
        return this.updateRoleEntryPrivileges( sRole, addEntryPrivileges, removeEntryPrivileges
                , customRolePrivilegeIDMap, false);
    }


    /**
     * A null role returns false. Otherwise makeTable changes the map in place and the matching
     * company or custom entry table is written.
     */
    private boolean updateRoleEntryPrivileges(DAOBean role, List<EntryTypeAndID> addEntryPrivileges,
                                              List<EntryTypeAndID> removeEntryPrivileges, Map<Long, RoleEntryPrivilege> map, boolean company) {
        if (role != null) {
            Map<Long, RoleEntryPrivilege> newMap = makeTable(role, addEntryPrivileges, removeEntryPrivileges, map, company);
            if (company) {
                TableDataDAOControl.getInstance().writeJRoleEntryPrivilegeTableData(newMap.entrySet());
            } else {
                TableDataDAOControl.getInstance().writeSRoleEntryPrivilegeTableData(newMap.entrySet());
            }
            return true;
        }
        return false;
    }

    /**
     * Removals match the role's privileges on both entry id and type. Each addition becomes a new
     * privilege with the next free id and copies view, authorized and edit from the request.
     * Custom ones also get the role name.
     */
    private Map<Long, RoleEntryPrivilege> makeTable(DAOBean role, List<EntryTypeAndID> addEntryPrivileges
            , List<EntryTypeAndID> removeEntryPrivileges, Map<Long, RoleEntryPrivilege> map, boolean company) {
        if (removeEntryPrivileges != null && !removeEntryPrivileges.isEmpty()) {
            List<Long> removeList = new ArrayList<Long>();
            for (Entry<Long, RoleEntryPrivilege> en : map.entrySet()) {
                RoleEntryPrivilege privilege = en.getValue();
                if (isSameRole(privilege, role)) {
                    
                    Iterator<EntryTypeAndID> iterator = removeEntryPrivileges.iterator(); 
                    while (iterator.hasNext()) {
                        EntryTypeAndID tmpPrivilege = iterator.next(); 
                        if (tmpPrivilege.getId() == privilege.getEntryid() && tmpPrivilege.getType() == privilege.getType()) {
                            removeList.add(en.getKey());
                            break;
                        }
                    }
                }
            }
            for (Long removeKey : removeList) {
                map.remove(removeKey);
            }
        }
        if (addEntryPrivileges != null && !addEntryPrivileges.isEmpty()) {
            RoleEntryPrivilege privilege;
            for (EntryTypeAndID tmpPrivilege : addEntryPrivileges) {
                long id = generateID(map);
                if (company) {
                    privilege = new CompanyRoleEntryPrivilege(id);
                } else {
                    privilege = new CustomRoleEntryPrivilege(id);
                }
                privilege.setEntryid(tmpPrivilege.getId());
                privilege.setRoleId(role.getId());
                privilege.setType(tmpPrivilege.getType());
                privilege.setView(tmpPrivilege.getView());
                privilege.setAuthorized(tmpPrivilege.getAuthorized());
                privilege.setEdit(tmpPrivilege.getEdit());
                if (!company) {
                    ((CustomRoleEntryPrivilege)privilege).setRoleName(((CustomRole)role).getRolename());
                }
                

                map.put(id, privilege);
            }
        }
        return map;
    }

    /**
     * 更新companyRole的ESPrivileges，如果ESPrivilege里相同路径则会覆盖。
     * @param roleId companyRole的id。
     * @param addESPrivileges 增加的ESPrivileges。
     * @param removeESPrivileges 删除的ESPrivileges。
     * @return 是否成功。
     */
    public boolean updateJRoleESPrivileges(long roleId, List<EntryTypeAndID> addESPrivileges,
                                           List<EntryTypeAndID> removeESPrivileges) {
            CompanyRole role = this.findJRoleByCompanyRoleID(roleId);
            return this.updateRoleESPrivileges( role, addESPrivileges, removeESPrivileges
                    , companyRoleESPrivilegeIDMap, true);
    }

    /**
     * 更新SRole的ESPrivileges，如果ESPrivilege里相同路径则会覆盖。
     * @param roleId SRole的id。
     * @param addESPrivileges 增加的ESPrivileges。
     * @param removeESPrivileges 删除的ESPrivileges。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleESPrivileges(long roleId, List<EntryTypeAndID> addESPrivileges,
                                           List<EntryTypeAndID> removeESPrivileges) throws CloneNotSupportedException {
            CustomRole role = this.findSRoleBySRoleID(roleId);
            return this.updateRoleESPrivileges( role, addESPrivileges, removeESPrivileges
                    , customRoleESPrivilegeIDMap, false);
    }


    /**
     * A null role returns false. Otherwise the map is changed in place and written to the company
     * or custom ES table.
     */
    private boolean updateRoleESPrivileges(DAOBean role, List<EntryTypeAndID> addESPrivileges,
                                           List<EntryTypeAndID> removeESPrivileges, Map<Long, RoleESPrivilege> map, boolean company) {
        if (role != null) {
            Map<Long, RoleESPrivilege> newMap = makeESTable(role, addESPrivileges, removeESPrivileges, map, company);
            if (company) {
                TableDataDAOControl.getInstance().writeJRoleESPrivilegeTableData(newMap.entrySet());
            } else {
                TableDataDAOControl.getInstance().writeSRoleESPrivilegeTableData(newMap.entrySet());
            }
            return true;
        }
        return false;
    }

    /**
     * Removals compare role ids directly instead of going through isSameRole, since ES privileges
     * carry no role name. Entry id and type must both match.
     */
    private Map<Long, RoleESPrivilege> makeESTable(DAOBean role, List<EntryTypeAndID> addESPrivileges,
                                                   List<EntryTypeAndID> removeESPrivileges, Map<Long, RoleESPrivilege> map, boolean company) {
        if (removeESPrivileges != null && !removeESPrivileges.isEmpty()) {
            List<Long> removeList = new ArrayList<Long>();
            for (Entry<Long, RoleESPrivilege> en : map.entrySet()) {
                RoleESPrivilege privilege = en.getValue();
                if (privilege.getRoleId() == role.getId()) {
                    
                    Iterator<EntryTypeAndID> iterator = removeESPrivileges.iterator();
                    
                    while (iterator.hasNext()) {
                        EntryTypeAndID tmpPrivilege = iterator.next();
                        if (tmpPrivilege.getId() == privilege.getEntryID() && tmpPrivilege.getType() == privilege.getType()) {
                            removeList.add(en.getKey());
                            break;
                        }
                    }
                }
            }

            for (Long removeKey : removeList) {
                map.remove(removeKey);
            }
        }
        if (addESPrivileges != null && !addESPrivileges.isEmpty()) {
            RoleESPrivilege privilege;
            for (EntryTypeAndID tmpPrivilege : addESPrivileges) {
                long id = generateID(map);
                if (company) {
                    privilege = new CompanyRoleESPrivilege(id);
                } else {
                    privilege = new CustomRoleESPrivilege(id);
                }
                privilege.setEntryID(tmpPrivilege.getId());
                privilege.setRoleId(role.getId());
                privilege.setType(tmpPrivilege.getType());

                map.put(id, privilege);
            }
        }
        return map;
    }

    /**
     * 更新companyRole的RoleDepAndCRolePrivilege，如果RoleDepAndCRolePrivilege里相同路径则会覆盖。
     * @param roleId companyRole的id。
     * @param addESPrivileges 增加的RoleDepAndCRolePrivileges。
     * @param removeESPrivileges 删除的RoleDepAndCRolePrivileges。
     * @return 是否成功。
     */
    public boolean updateCompanyRoleDepAndCRolePrivileges(long roleId, List<String> addESPrivileges,
                                                          List<String> removeESPrivileges) {
            // The department/role write happens in this method, after
            // updateRoleDepAndCRolePrivileges has changed the map, and only when the role was
            // found.
            CompanyRole role = this.findJRoleByCompanyRoleID(roleId);
            if(this.updateRoleDepAndCRolePrivileges( role, addESPrivileges, removeESPrivileges
                , companyRoleDepAndCRoleIDMap, true)){
                TableDataDAOControl.getInstance().writeCompanyRoleDepAndCRolePrivilegeTableData(companyRoleDepAndCRoleIDMap.entrySet());
            
                return true;
            }
            return false;
    }
    
    

    /**
     * 更新SRole的RoleDepAndCRolePrivilege，如果RoleDepAndCRolePrivilege里相同路径则会覆盖。
     * @param roleId SRole的id。
     * @param addESPrivileges 增加的RoleDepAndCRolePrivileges。
     * @param removeESPrivileges 删除的RoleDepAndCRolePrivileges。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateCustomRoleDepAndCRolePrivileges(long roleId, List<String> addESPrivileges,
                                                         List<String> removeESPrivileges) throws CloneNotSupportedException {
        CustomRole role = this.findSRoleBySRoleID(roleId);
        if(this.updateRoleDepAndCRolePrivileges( role, addESPrivileges, removeESPrivileges,
                customRoleDepAndCRoleIDMap, false)) {
            TableDataDAOControl.getInstance().writeCustomRoleDepAndCRolePrivilegeTableData(customRoleDepAndCRoleIDMap.entrySet());
            return true;
        }
        return false;
    }

    /**
     * 更新SRole的RoleDepAndCRolePrivilege，如果RoleDepAndCRolePrivilege里相同路径则会覆盖。
     * @param roleName SRole的name。
     * @param addESPrivileges 增加的RoleDepAndCRolePrivileges。
     * @param removeESPrivileges 删除的RoleDepAndCRolePrivileges。
     * @return 是否成功，找不到角色时为false。
     * @throws Exception 克隆异常
     */
    public boolean updateCustomRoleDepAndCRolePrivileges(String roleName, List<String> addESPrivileges,
                                                         List<String> removeESPrivileges) throws Exception {
        CustomRole role= this.findSRoleBySRoleName(roleName);
        if(this.updateRoleDepAndCRolePrivileges( role, addESPrivileges, removeESPrivileges
                , customRoleDepAndCRoleIDMap, false)) {
            TableDataDAOControl.getInstance()
                    .writeCustomRoleDepAndCRolePrivilegeTableData(customRoleDepAndCRoleIDMap.entrySet());
            return true;
        }
        return false;
    }

    private boolean updateRoleDepAndCRolePrivileges(DAOBean role, List<String> addESPrivileges,
                                                    List<String> removeESPrivileges, Map<Long, RoleDepAndCRolePrivilege> map, boolean isCompany) {
        // The maps passed in are final fields set at construction, so the update always reaches
        // the remove and add steps once the role exists.
        if (role != null) {
            if (map == null) {
                return true;
            }
            this.removeRoleDepAndCRolePrivilege(role, removeESPrivileges, map);
            this.addRoleDepAndCRolePrivilege(role, addESPrivileges, map, isCompany);
            
            return true;
        }
        return false;
    }


    /**
     * 字符串首位为类型，其余为部门或角色id（可为负数）。
     */
    private void addRoleDepAndCRolePrivilege(DAOBean role, List<String> addESPrivileges, Map<Long, 
            RoleDepAndCRolePrivilege> map , boolean isCompanyRole) {
        // Example: "2-1003" gives type 2 and id 0 - 1003 = -1003, and "15" gives type 1 and id 5.
        // Only the first character is the type, so types must be a single digit. For custom roles
        // the stored object is a CustomRoleDepAndCRolePrivilege with the role name.
        if (addESPrivileges != null && !addESPrivileges.isEmpty()) {
            RoleDepAndCRolePrivilege privilege;
            Iterator<String> addIterator = addESPrivileges.iterator();
            String addString;
            while (addIterator.hasNext()) {
                privilege = new RoleDepAndCRolePrivilege();
                long id = generateID(map);
                privilege.setId(id);
                privilege.setRoleid(role.getId());
                addString = addIterator.next();
                privilege.setType(Integer.parseInt(addString.substring(0, 1)));
                if (addString.substring(1).startsWith("-")) {
                    privilege.setDeporcroleid(0L - Long.parseLong(addString.substring(2)));
                } else {
                    privilege.setDeporcroleid(Long.parseLong(addString.substring(1)));
                }
                if(!isCompanyRole){
                    privilege = new CustomRoleDepAndCRolePrivilege(privilege.getRoleid(),privilege.getType(),
                            privilege.getDeporcroleid(),((CustomRole)role).getRolename());
                    privilege.setId(id);
                }

                map.put(id, privilege);
            }
            
            
        }
    }

    private void removeRoleDepAndCRolePrivilege(DAOBean role, List<String> removeESPrivileges, Map<Long, RoleDepAndCRolePrivilege> map) {
        // Only a leading "2" is read as type 2, which may carry a negative id. Every other prefix
        // is treated as type 1. Example: "27" matches type 2, id 7, and "34" matches type 1, id 4.
        if (removeESPrivileges != null && !removeESPrivileges.isEmpty()) {

            List<Long> removeList = new ArrayList<Long>();
            for (Entry<Long, RoleDepAndCRolePrivilege> en : map.entrySet()) {
                RoleDepAndCRolePrivilege privilege = en.getValue();
                if (isSameRole(privilege, role)) {
                    long deporcroleid = 0L;
                    long type = 0L;
                    String removeString;
                    Iterator<String> removeIterator = removeESPrivileges.iterator();

                    while (removeIterator.hasNext()) {
                        removeString = removeIterator.next();
                        if (removeString.startsWith("2")) {
                            type = 2;
                            if (removeString.substring(1).startsWith("-")) {
                                deporcroleid = 0L - Long.parseLong(removeString.substring(2));
                            } else {
                                deporcroleid = Long.parseLong(removeString.substring(1));
                            }
                        } else {
                            type = 1L;
                            deporcroleid = Long.parseLong(removeString.substring(1));
                        }
                        if (privilege.getDeporcroleid() == deporcroleid && privilege.getType() == type) {
                            removeList.add(en.getKey());
                            break;
                        }
                    }
                }
            }

            for (Long removeKey : removeList) {
                map.remove(removeKey);
            }
        }
    }


    private boolean isSameRole(RoleEntryPrivilege privilege, DAOBean role) {
        // Synced roles, with ids at or below -1000, get new ids from the map size on every load,
        // so a stored role id may not match. Their privileges are matched by role name instead.
        // Example: role -1003 matches any custom privilege with its name.
        if (role.getId() <= SYNCROLEIDSTARTINGID) {
            return (privilege instanceof CustomRoleEntryPrivilege) && (role instanceof CustomRole)
                    && ComparatorUtils.equals(((CustomRoleEntryPrivilege) privilege).getRoleName(), ((CustomRole) role).getRolename());
        } else {
            return role.getId() == privilege.getRoleId();
        }
    }

    private boolean isSameRole(RoleModulePrivilege privilege, DAOBean role) {
        if (role.getId() <= SYNCROLEIDSTARTINGID) {
            return (privilege instanceof CustomRoleModulePrivilege) && (role instanceof CustomRole)
                    && ComparatorUtils.equals(((CustomRoleModulePrivilege) privilege).getRoleName(), ((CustomRole) role).getRolename());
        } else {
            return role.getId()  == privilege.getRoleId();
        }
    }

    private boolean isSameRole(RoleHomePagePrivilege privilege, DAOBean role) {
        if (role.getId() <= SYNCROLEIDSTARTINGID) {
            return (privilege instanceof CustomRoleHomePagePrivilege) && (role instanceof CustomRole)
                    && ComparatorUtils.equals(((CustomRoleHomePagePrivilege) privilege).getRoleName(), ((CustomRole) role).getRolename());
        } else {
            return role.getId() == privilege.getRoleId();
        }
    }

    private boolean isSameRole(RoleTemplatePrivilege privilege, DAOBean role) {
        if (role.getId() <= SYNCROLEIDSTARTINGID) {
            return (privilege instanceof CustomRoleTemplatePrivilege) && (role instanceof CustomRole)
                    && ComparatorUtils.equals(((CustomRoleTemplatePrivilege) privilege).getRoleName(), ((CustomRole) role).getRolename());
        } else {
            return role.getId() == privilege.getRoleId();
        }
    }

    private boolean isSameRole(RoleDataConnectionPrivilege privilege, DAOBean role) {
        if (role.getId() <= SYNCROLEIDSTARTINGID) {
            return (privilege instanceof CustomRoleDataConnectionPrivilege) && (role instanceof CustomRole)
                    && ComparatorUtils.equals(((CustomRoleDataConnectionPrivilege) privilege).getRoleName(), ((CustomRole) role).getRolename());
        } else {
            return role.getId() == privilege.getRoleId();
        }
    }

    private boolean isSameRole(RoleDepAndCRolePrivilege privilege, DAOBean role) {
        if (role.getId() <= SYNCROLEIDSTARTINGID) {
            return (privilege instanceof CustomRoleDepAndCRolePrivilege) && (role instanceof CustomRole)
                    && ComparatorUtils.equals(((CustomRoleDepAndCRolePrivilege) privilege).getRoleName(), ((CustomRole) role).getRolename());
        } else {
            return role.getId() == privilege.getRoleid();
        }
    }


    /**
     * 更新companyRole的RoleModulePrivilege信息。
     * @param roleId companyRole的id。
     * @param addModulePrivileges 增加的ModulePrivilege。
     * @param removeModulePrivileges 删除的ModulePrivilege。
     * @return 是否成功。
     */
    public boolean updateJRoleModulePrivileges(long roleId, List<RoleModulePrivilege> addModulePrivileges
                                               , List<RoleModulePrivilege> removeModulePrivileges) {
            CompanyRole role = this.findJRoleByCompanyRoleID(roleId);
            if(this.updateRoleModulePrivileges(role,addModulePrivileges, removeModulePrivileges, companyRoleModuleIDMap, true)){
                TableDataDAOControl.getInstance()
                        .writeJRole_ModulePrivilegeTableData(companyRoleModuleIDMap.entrySet());
                return true;
            }
            return false;
    }

    /**
     * 更新SRole的RoleModulePrivilege信息。
     * @param roleId SRole的id。
     * @param addModulePrivileges 增加的ModulePrivilege。
     * @param removeModulePrivileges 删除的ModulePrivilege。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleModulePrivileges(long roleId, List<RoleModulePrivilege> addModulePrivileges,
                                               List<RoleModulePrivilege> removeModulePrivileges) throws CloneNotSupportedException {
        CustomRole role = this.findSRoleBySRoleID(roleId);
        if(this.updateRoleModulePrivileges(role,addModulePrivileges,removeModulePrivileges, customRoleModuleIDMap,
                false)) {
            TableDataDAOControl.getInstance()
                    .writeSRole_ModulePrivilegeTableData(customRoleModuleIDMap.entrySet());
            return true;
        }
        return false;
    }

    /**
     * 更新SRole的RoleModulePrivilege信息。
     * @param roleName SRole的name。
     * @param addModulePrivileges 增加的ModulePrivilege。
     * @param removeModulePrivileges 删除的ModulePrivilege。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleModulePrivileges(String roleName, List<RoleModulePrivilege> addModulePrivileges,
                                               List<RoleModulePrivilege> removeModulePrivileges) throws CloneNotSupportedException {
        CustomRole role = this.findSRoleBySRoleName(roleName);
        if(this.updateRoleModulePrivileges(role,addModulePrivileges,removeModulePrivileges, customRoleModuleIDMap,
                false)) {
            TableDataDAOControl.getInstance()
                    .writeSRole_ModulePrivilegeTableData(customRoleModuleIDMap.entrySet());
            return true;
        }
        return false;
    }

    /**
     * A null role returns false. Removals match the role's privileges by module id alone. Added
     * privileges are changed in place with the next free id and the role id. For custom roles a
     * copy carrying the role name is stored instead.
     */
    private boolean updateRoleModulePrivileges(DAOBean role, List<RoleModulePrivilege> addModulePrivileges,
                                               List<RoleModulePrivilege> removeModulePrivileges, Map<Long, RoleModulePrivilege> map, boolean isCompany) {
        if (role != null) {
            if (map == null) {
                return true;
            }

            if (removeModulePrivileges != null && !removeModulePrivileges.isEmpty()) {
                List<Long> removeList = new ArrayList<Long>();
                Iterator<Entry<Long, RoleModulePrivilege>> iterator1 = map.entrySet().iterator();
                Entry<Long, RoleModulePrivilege> en;
                RoleModulePrivilege privilege;
                Iterator<RoleModulePrivilege> removeIterator;
                
                
                while (iterator1.hasNext()) {
                    en = iterator1.next();
                    privilege = en.getValue();
                    if (isSameRole(privilege,role)) {
                        removeIterator = removeModulePrivileges.iterator(); 
                        
                        while (removeIterator.hasNext()) {
                            if (removeIterator.next().getModuleid() == privilege.getModuleid()) {
                                removeList.add(en.getKey());
                                break;
                            }
                        }
                    }
                }
                
                for (Long removeKey : removeList) {
                    map.remove(removeKey);
                }
            }
            if (addModulePrivileges != null && !addModulePrivileges.isEmpty()) {
                Iterator<RoleModulePrivilege> addIterator = addModulePrivileges.iterator();
                
                RoleModulePrivilege modulePrivilege;
                while (addIterator.hasNext()) {
                    modulePrivilege = addIterator.next();
                    long id = generateID(map);
                    modulePrivilege.setId(id);
                    modulePrivilege.setRoleId(role.getId());
                    if(!isCompany) {
                        modulePrivilege = new CustomRoleModulePrivilege(modulePrivilege.getRoleId(), modulePrivilege.getModuleid(),
                                modulePrivilege.getView(),modulePrivilege.getAuthorized(), ((CustomRole) role).getRolename());
                        modulePrivilege.setId(id);
                    }

                    map.put(id, modulePrivilege);
                    
                }
                
                
            }
            return true;
        }
        return false;
    }

    /**
     * 更新CompanyRole的平台权限信息。
     * @param roleId CompanyRole的id。
     * @param addEntryPrivileges 增加的权限。
     * @param removeEntryPrivileges 删除的权限。
     * @param paltePrivilegeClassName 平台名。
     * @return 是否成功。
     */
    public boolean updateCompanyRolePlatePrivileges(long roleId, List<RoleEntryPrivilege> addEntryPrivileges
                                                    , List<RoleEntryPrivilege> removeEntryPrivileges, String paltePrivilegeClassName) {
        // An unknown plate name returns true with nothing changed. A company role id that does not
        // resolve returns false. Only on success is the plate's map written under the plate name.
        CompanyRole role = this.findJRoleByCompanyRoleID(roleId);
        Map<Long, RoleEntryPrivilege> plateMap = companyRolePlateIDMap.get(paltePrivilegeClassName);
        if (plateMap == null) {
            return true;
        }
        
        
        if (this.updateRolePlatesPrivileges(role, addEntryPrivileges, removeEntryPrivileges, plateMap, true)) {
            TableDataDAOControl.getInstance()
                    .writeJRole_PlatePrivilegeTableData(plateMap.entrySet(), paltePrivilegeClassName);
            return true;
        }
        return false;
    }


    /**
     * 更新CustomRole的平台权限信息。
     * @param roleId CustomRole的id。
     * @param addEntryPrivileges 增加的权限。
     * @param removeEntryPrivileges 删除的权限。
     * @param plateMapName 平台名。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateCustomRolePlatePrivileges(long roleId, List<RoleEntryPrivilege> addEntryPrivileges
                                                   , List<RoleEntryPrivilege> removeEntryPrivileges, String plateMapName) throws CloneNotSupportedException {
        CustomRole role = this.findSRoleBySRoleID(roleId);
        Map<Long, RoleEntryPrivilege> plateMap = customRolePlateIDMap.get(plateMapName);
        if (plateMap == null) {
            return true;
        }
        if (this.updateRolePlatesPrivileges(role, addEntryPrivileges, removeEntryPrivileges, plateMap, false)) {
            TableDataDAOControl.getInstance()
                    .writeSRole_PlatePrivilegeTableData(plateMap.entrySet(), plateMapName);
            return true;
        }
        return false;
    }


    /**
     * Removals match the role's privileges by entry id only, ignoring type. For custom roles each
     * addition is stored as a copy built from role id, type, entry id, view, authorized and edit,
     * without a role name.
     */
    private boolean updateRolePlatesPrivileges(DAOBean role, List<RoleEntryPrivilege> addEntryPrivileges,
                                               List<RoleEntryPrivilege> removeEntryPrivileges, Map<Long, RoleEntryPrivilege> map, boolean company) {
        if (role != null) {
            if (map == null) {
                return true;
            }

            if (removeEntryPrivileges != null && !removeEntryPrivileges.isEmpty()) {
                List<Long> removeList = new ArrayList<Long>();
                Iterator<Entry<Long, RoleEntryPrivilege>> iterator1 = map.entrySet().iterator();
                Entry<Long, RoleEntryPrivilege> en;
                RoleEntryPrivilege privilege;
                RoleEntryPrivilege tempPrivilege;
                Iterator<RoleEntryPrivilege> iterator;
                while (iterator1.hasNext()) {
                    en = iterator1.next();
                    privilege = en.getValue();
                    if (isSameRole(privilege, role)) {
                        
                        
                        iterator = removeEntryPrivileges.iterator();
                        
                        while (iterator.hasNext()) {
                            tempPrivilege = iterator.next(); 
                            if (tempPrivilege.getEntryid() == privilege.getEntryid()) {
                                removeList.add(en.getKey());
                                break;
                            }
                        }
                    }
                }
                for (Long removeKey : removeList) {
                    map.remove(removeKey);
                }
            }
            if (addEntryPrivileges != null && !addEntryPrivileges.isEmpty()) {
                Iterator<RoleEntryPrivilege> addIterator = addEntryPrivileges.iterator();
                
                RoleEntryPrivilege entryPrivilege;
                while (addIterator.hasNext()) {
                    entryPrivilege = addIterator.next();
                    long id = generateID(map);

                    entryPrivilege.setId(id);
                    entryPrivilege.setRoleId(role.getId());
                    if(!company) {
                        entryPrivilege = new CustomRoleEntryPrivilege(entryPrivilege.getRoleId(), entryPrivilege.getType(), entryPrivilege.getEntryid(),
                                entryPrivilege.getView(), entryPrivilege.getAuthorized(), entryPrivilege.getEdit());
                        entryPrivilege.setId(id);
                    }

                    map.put(id, entryPrivilege);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 更新companyRole的RoleHomePagePrivilege信息。
     * @param roleId companyRole的id。
     * @param addHomepagePrivileges 增加的homepagePrivilege。
     * @param removeHomepagePrivileges 删除的homepagePrivilege。
     * @return 是否成功。
     */
    public boolean updateJRoleHomePagePrivileges(long roleId, List<RoleHomePagePrivilege> addHomepagePrivileges,
                                                 List<RoleHomePagePrivilege> removeHomepagePrivileges) {
            // The home page table is written only after updateRoleHomePagePrivileges succeeds,
            // which needs a resolvable company role.
            CompanyRole role = this.findJRoleByCompanyRoleID(roleId);
            if(this.updateRoleHomePagePrivileges(role, addHomepagePrivileges, removeHomepagePrivileges, companyRoleHomePageIDMap,
                    true)) {
                TableDataDAOControl.getInstance()
                        .writeJRole_HomePagePrivilegeTableData(companyRoleHomePageIDMap.entrySet());
                return true;
            }
            return false;
    }



    /**
     * 更新SRole的RoleHomePagePrivilege信息。
     * @param roleId SRole的id。
     * @param addHomepagePrivileges 增加的homepagePrivilege。
     * @param removeHomepagePrivileges 删除的homepagePrivilege。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleHomePagePrivileges(long roleId, List<RoleHomePagePrivilege> addHomepagePrivileges,
                                                 List<RoleHomePagePrivilege> removeHomepagePrivileges) throws CloneNotSupportedException {
        CustomRole role = this.findSRoleBySRoleID(roleId);
        if(this.updateRoleHomePagePrivileges(role, addHomepagePrivileges, removeHomepagePrivileges, customRoleHomePageIDMap,
                false)) {
            TableDataDAOControl.getInstance().writeSRole_HomePagePrivilegeTableData(customRoleHomePageIDMap.entrySet());
            return true;
        }
        return false;
    }


    /**
     * 更新SRole的RoleHomePagePrivilege。
     * @param roleName SRole的name。
     * @param addHomepagePrivileges 增加的HomepagePrivilege.
     * @param removeHomepagePrivileges 删除的HomepagePrivilege。
     * @return 是否成功。
     * @throws CloneNotSupportedException 克隆
     */
    public boolean updateSRoleHomePagePrivileges(String roleName, List<RoleHomePagePrivilege> addHomepagePrivileges,
                                                 List<RoleHomePagePrivilege> removeHomepagePrivileges) throws CloneNotSupportedException {
        CustomRole role = this.findSRoleBySRoleName(roleName);
        if(this.updateRoleHomePagePrivileges(role, addHomepagePrivileges, removeHomepagePrivileges, customRoleHomePageIDMap,
                false)) {
            TableDataDAOControl.getInstance().writeSRole_HomePagePrivilegeTableData(customRoleHomePageIDMap.entrySet());
            return true;
        }
        return false;
    }


    /**
     * A null role returns false. Removals match the role's privileges by home page id. Added
     * privileges get the next free id and the role id. For custom roles a copy carrying view and
     * the role name is stored instead.
     */
    private boolean updateRoleHomePagePrivileges(DAOBean role, List<RoleHomePagePrivilege> addHomepagePrivileges,
                                                 List<RoleHomePagePrivilege> removeHomepagePrivileges, Map<Long, RoleHomePagePrivilege> map, boolean company) {
        if (role != null) {
            if (map == null) {
                return true;
            }

            if (removeHomepagePrivileges != null && !removeHomepagePrivileges.isEmpty()) {
                List<Long> removeList = new ArrayList<Long>();
                Iterator<Entry<Long, RoleHomePagePrivilege>> iterator1 = map.entrySet().iterator();
                Entry<Long, RoleHomePagePrivilege> en;
                RoleHomePagePrivilege privilege;
                Iterator<RoleHomePagePrivilege> removeIterator;
                while (iterator1.hasNext()) {
                    en = iterator1.next();
                    privilege = en.getValue();
                    if (isSameRole(privilege,role)) {
                        removeIterator = removeHomepagePrivileges.iterator(); 
                        
                        while (removeIterator.hasNext()) {
                            if (removeIterator.next().getHomePageId() ==
                                    privilege.getHomePageId()) {
                                removeList.add(en.getKey());
                                break;
                            }
                        }
                    }
                }
                for (Long removeKey : removeList) {
                    map.remove(removeKey);
                }
            }
            if (addHomepagePrivileges != null && !addHomepagePrivileges.isEmpty()) {
                Iterator<RoleHomePagePrivilege> addIterator = addHomepagePrivileges.iterator();
                
                RoleHomePagePrivilege homePagePrivilege;
                while (addIterator.hasNext()) {
                    homePagePrivilege = addIterator.next();
                    long id = generateID(map);

                    homePagePrivilege.setId(id);
                    homePagePrivilege.setRoleId(role.getId());
                    if (!company) {
                        homePagePrivilege = new CustomRoleHomePagePrivilege(homePagePrivilege.getRoleId(), homePagePrivilege.getHomePageId(), homePagePrivilege.getView()
                                , ((CustomRole)role).getRolename());
                        homePagePrivilege.setId(id);
                    }

                    map.put(id, homePagePrivilege);
                }
            }
            return true;
        }
        return false;
    }

}
