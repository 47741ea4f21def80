package com.fr.fs.cache;

import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.UserDAO;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户缓存: 用户, 职务, 自定义角色, 所属企业角色; 会话的浏览历史; 没有角色的用户; 导入时重复的用户
 */
public class UserCache {
    private static Map<Long, List<IDText>> historyMap = new HashMap<Long, List<IDText>>();
    private static Map<Long, UserData> userMap = new HashMap<Long, UserData>();
    // null表示还没统计
    private static Set<Long> noRoleUserIDs = null;
    private static List duplicatedUsers = new ArrayList();

    private UserCache() {
    }

    /**
     * 一条历史: id与显示文字
     */
    public static class IDText {
    }

    private static class UserData {
        User user;
        Set jobs;
        Set<CustomRole> sroles = new HashSet<CustomRole>();
        Set<Long> companyRoleIDs = new HashSet<Long>();
    }

    private static UserDAO getDAO() {
        return FSConfig.getProviderInstance().getControl().getUserDAO();
    }

    public static synchronized void addToHistory(long sessionID, IDText idText) {
        List<IDText> list = historyMap.get(sessionID);
        if (list == null) {
            list = new ArrayList<IDText>();
            historyMap.put(sessionID, list);
        }
        list.remove(idText);
        list.add(idText);
    }

    public static synchronized int getHistoryCount(long sessionID) {
        List<IDText> list = historyMap.get(sessionID);
        return list == null ? 0 : list.size();
    }

    public static synchronized IDText getHistory(long sessionID, int index) {
        List<IDText> list = historyMap.get(sessionID);
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static synchronized void removeHistory(long sessionID, IDText idText) {
        List<IDText> list = historyMap.get(sessionID);
        if (list != null) {
            list.remove(idText);
        }
    }

    public static synchronized boolean checkHistory(long sessionID, IDText idText) {
        List<IDText> list = historyMap.get(sessionID);
        return list != null && list.contains(idText);
    }

    /**
     * 从数据库读入用户及其职务, 角色; 用户不存在则去掉缓存
     */
    public static synchronized void cache(long userID) throws Exception {
        User user = getDAO().findByID(userID);
        if (user == null) {
            userMap.remove(userID);
            return;
        }
        UserData data = new UserData();
        data.user = user;
        data.jobs = getDAO().getJobSet(userID);
        if (data.jobs == null) {
            data.jobs = new HashSet();
        }
        Set roles = getDAO().getSRoleSet(userID);
        for (Iterator it = roles == null ? null : roles.iterator(); it != null && it.hasNext(); ) {
            CustomRole role = CustomRoleControl.getInstance().getCustomRole(UserControl.toID(it.next()));
            if (role != null) {
                data.sroles.add(role);
            }
        }
        for (Iterator it = data.jobs.iterator(); it.hasNext(); ) {
            RelationObject job = (RelationObject) it.next();
            data.companyRoleIDs.addAll(getCompanyRoleIDs(((Long) job.getValue(Department.class)).longValue(),
                    ((Long) job.getValue(Post.class)).longValue()));
        }
        userMap.put(userID, data);
    }

    /**
     * 职务(部门, 岗位)所属的企业角色: 部门与岗位各自相同或为"全部"
     */
    private static Set<Long> getCompanyRoleIDs(long departmentID, long postID) throws Exception {
        CompanyRoleControl control = CompanyRoleControl.getInstance();
        Long[] departmentIDs = new Long[]{departmentID, control.getDepartmentAllID()};
        List roles = new ArrayList();
        roles.addAll(FSConfig.getProviderInstance().getControl().getCompanyRoleDAO().findByPostAndDepartment(postID, departmentIDs));
        roles.addAll(FSConfig.getProviderInstance().getControl().getCompanyRoleDAO().findByPostAndDepartment(control.getPostAllID(), departmentIDs));
        Set<Long> ids = new HashSet<Long>();
        for (int i = 0; i < roles.size(); i++) {
            ids.add(((CompanyRole) roles.get(i)).getId());
        }
        return ids;
    }

    private static UserData getData(long userID) throws Exception {
        if (!userMap.containsKey(userID)) {
            cache(userID);
        }
        UserData data = userMap.get(userID);
        return data == null ? new UserData() : data;
    }

    /**
     * 用户有了新职务: 重读职务, 并加入该职务对应的企业角色
     */
    public static synchronized void cacheJob(long userID, long jobIDReal, long jobIDOption) throws Exception {
        cache(userID);
        UserData data = userMap.get(userID);
        if (data != null) {
            if (jobIDReal >= 0) {
                data.companyRoleIDs.add(jobIDReal);
            }
            if (jobIDOption >= 0) {
                data.companyRoleIDs.add(jobIDOption);
            }
            removeNoRoleUser(userID);
        }
    }

    public static synchronized boolean refreshCacheInfo(long id, String username, String password, String realname,
                                                       String mobile, String email) throws Exception {
        UserData data = userMap.get(id);
        if (data == null) {
            return false;
        }
        // 依次为用户名, 密码(空则不变), 真名, 手机, 邮箱, 与UserDAO.update的参数相同
        data.user.setUsername(username);
        if (password != null && password.length() > 0) {
            data.user.setPassword(password);
        }
        data.user.setRealname(realname);
        data.user.setMobile(mobile);
        data.user.setEmail(email);
        return true;
    }

    /**
     * 企业角色有变: 属于它的用户下次重新读
     */
    public static synchronized void refreshCacheJob(long jobID) throws Exception {
        Iterator<UserData> it = userMap.values().iterator();
        while (it.hasNext()) {
            if (it.next().companyRoleIDs.contains(jobID)) {
                it.remove();
            }
        }
    }

    public static synchronized void cacheSRole(long userID, CustomRole role) {
        UserData data = userMap.get(userID);
        if (data != null) {
            data.sroles.add(role);
        }
        removeNoRoleUser(userID);
    }

    public static synchronized void refreshAfterAddSRole(long[] userIDs, long roleID) {
        CustomRole role = CustomRoleControl.getInstance().getCustomRole(roleID);
        for (int i = 0; role != null && i < userIDs.length; i++) {
            cacheSRole(userIDs[i], role);
        }
    }

    public static synchronized void refreshAfterDelSRoleUser(long[] userIDs, long roleID) throws Exception {
        for (int i = 0; i < userIDs.length; i++) {
            removeCacheSRole(userIDs[i], new CustomRole(roleID));
        }
    }

    public static synchronized void removeCacheSRole(long userID, CustomRole role) throws Exception {
        UserData data = userMap.get(userID);
        if (data != null) {
            for (Iterator<CustomRole> it = data.sroles.iterator(); it.hasNext(); ) {
                if (it.next().getId() == role.getId()) {
                    it.remove();
                }
            }
        }
        checkAndAddNoRoleUser(userID);
    }

    public static synchronized void addNoRoleUser(long userID) {
        if (noRoleUserIDs != null) {
            noRoleUserIDs.add(userID);
        }
    }

    public static synchronized void removeNoRoleUser(long userID) {
        if (noRoleUserIDs != null) {
            noRoleUserIDs.remove(userID);
        }
    }

    /**
     * 用户没有职务也没有自定义角色时记为没有角色的用户
     */
    public static synchronized void checkAndAddNoRoleUser(long userID) throws Exception {
        UserData data = getData(userID);
        if (data.user != null && data.jobs.isEmpty() && data.sroles.isEmpty()) {
            addNoRoleUser(userID);
        } else {
            removeNoRoleUser(userID);
        }
    }

    public static synchronized Set<User> getNoRoleUsers() throws Exception {
        if (noRoleUserIDs == null) {
            noRoleUserIDs = new HashSet<Long>();
            List users = getDAO().findAll();
            for (int i = 0; i < users.size(); i++) {
                checkAndAddNoRoleUser(((User) users.get(i)).getId());
            }
        }
        Set<User> users = new HashSet<User>();
        for (Long id : noRoleUserIDs) {
            User user = getUserById(id);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    public static synchronized void removeAllCache() {
        historyMap.clear();
        userMap.clear();
        noRoleUserIDs = null;
    }

    public static synchronized void removeCache(long userID) {
        userMap.remove(userID);
        removeNoRoleUser(userID);
    }

    public static synchronized User getUserById(long userID) throws Exception {
        return getData(userID).user;
    }

    public static synchronized Set<CustomRole> getSRoles(long userID) throws Exception {
        return getData(userID).sroles;
    }

    public static synchronized Set<Long> getAllCompanyRoleIDs(long userID) {
        try {
            return getData(userID).companyRoleIDs;
        } catch (Exception e) {
            return new HashSet<Long>();
        }
    }

    public static synchronized Set<String> getAllCompanyRoleNames(long userID) {
        Set<String> names = new HashSet<String>();
        for (Long id : getAllCompanyRoleIDs(userID)) {
            names.add(CompanyRoleControl.getInstance().getCompanyRoleName(id));
        }
        return names;
    }

    private static Set<Long> getCustomRoleIDs(long userID) throws Exception {
        Set<Long> ids = new HashSet<Long>();
        for (CustomRole role : getData(userID).sroles) {
            ids.add(role.getId());
        }
        return ids;
    }

    public static synchronized Set<EntryTypeAndID> getAllEntryPrivileges(long userID) throws Exception {
        return getAllPrivileges(userID, ENTRY);
    }

    public static synchronized Set getAllTemplatePrivileges(long userID) throws Exception {
        return getAllPrivileges(userID, TEMPLATE);
    }

    public static synchronized Set<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long userID) throws Exception {
        return getAllPrivileges(userID, DEP_AND_CROLE);
    }

    public static synchronized Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long userID) throws Exception {
        return getAllPrivileges(userID, DATA_CONNECTION);
    }

    public static synchronized Set<RoleModulePrivilege> getAllModulePrivileges(long userID) throws Exception {
        return getAllPrivileges(userID, MODULE);
    }

    public static synchronized Set<RoleHomePagePrivilege> getAllHomePagePrivileges(long userID) throws Exception {
        return getAllPrivileges(userID, HOMEPAGE);
    }

    private static final int MODULE = 0;
    private static final int HOMEPAGE = 1;
    private static final int PLATE = 2;
    private static final int ENTRY = 3;
    private static final int TEMPLATE = 4;
    private static final int DEP_AND_CROLE = 5;
    private static final int DATA_CONNECTION = 6;

    /**
     * 用户所有企业角色与自定义角色的某类权限之和
     */
    private static Set getAllPrivileges(long userID, int kind) throws Exception {
        Set set = new HashSet();
        CompanyRoleCacheProvider company = CompanyRoleCacheImpl.getInstance();
        for (Long id : getAllCompanyRoleIDs(userID)) {
            set.addAll(kind == ENTRY ? company.getAllEntryPrivileges(id)
                    : kind == TEMPLATE ? company.getAllTemplatePrivileges(id)
                    : kind == DEP_AND_CROLE ? company.getAllDepAndCRolePrivileges(id)
                    : kind == DATA_CONNECTION ? company.getAllDataConnectionPrivileges(id)
                    : kind == MODULE ? company.getAllModulePrivileges(id) : company.getAllHomePagePrivileges(id));
        }
        CustomRoleCacheProvider custom = CustomRoleCacheImpl.getInstance();
        for (Long id : getCustomRoleIDs(userID)) {
            set.addAll(kind == ENTRY ? custom.getAllEntryPrivileges(id)
                    : kind == TEMPLATE ? custom.getAllTemplatePrivileges(id)
                    : kind == DEP_AND_CROLE ? custom.getAllDepAndCRolePrivileges(id)
                    : kind == DATA_CONNECTION ? custom.getAllDataConnectionPrivileges(id)
                    : kind == MODULE ? custom.getAllModulePrivileges(id) : custom.getAllHomePagePrivileges(id));
        }
        return set;
    }

    public static synchronized boolean containModulePrivilege(long userID, long moduleID) {
        return containPrivilege(userID, MODULE, moduleID, 0, null);
    }

    public static synchronized boolean containHomePagePrivilege(long userID, long homePageID) {
        return containPrivilege(userID, HOMEPAGE, homePageID, 0, null);
    }

    public static synchronized boolean containPlatePrivilege(long userID, long id, String plateName) {
        return containPrivilege(userID, PLATE, id, 0, plateName);
    }

    public static synchronized boolean containEntryPrivilege(long userID, int entryType, long targetID) {
        return containPrivilege(userID, ENTRY, targetID, entryType, null);
    }

    /**
     * 用户的任一企业角色或自定义角色有这项权限
     */
    private static boolean containPrivilege(long userID, int kind, long id, int entryType, String plateName) {
        try {
            for (Long roleID : getAllCompanyRoleIDs(userID)) {
                CompanyRoleCacheProvider cache = CompanyRoleCacheImpl.getInstance();
                if (kind == MODULE ? cache.containModulePrivilege(roleID, id)
                        : kind == HOMEPAGE ? cache.containHomePagePrivilege(roleID, id)
                        : kind == PLATE ? cache.containPlatePrivilege(roleID, id, plateName)
                        : cache.containEntryPrivilege(roleID, entryType, id)) {
                    return true;
                }
            }
            for (Long roleID : getCustomRoleIDs(userID)) {
                CustomRoleCacheProvider cache = CustomRoleCacheImpl.getInstance();
                if (kind == MODULE ? cache.containModulePrivilege(roleID, id)
                        : kind == HOMEPAGE ? cache.containHomePagePrivilege(roleID, id)
                        : kind == PLATE ? cache.containPlatePrivilege(roleID, id, plateName)
                        : cache.containEntryPrivilege(roleID, entryType, id)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 部门, 岗位删除后, 在其中有职务的用户下次重新读
     */
    public static synchronized void refreshAfterDelDepartment(long departmentID) {
        removeUsersWithJob(Department.class, departmentID);
    }

    public static synchronized void refreshAfterDelPost(long postID) {
        removeUsersWithJob(Post.class, postID);
    }

    private static void removeUsersWithJob(Class clazz, long id) {
        Iterator<UserData> it = userMap.values().iterator();
        while (it.hasNext()) {
            UserData data = it.next();
            for (Iterator jobs = data.jobs.iterator(); jobs.hasNext(); ) {
                if (ComparatorUtils.equals(((RelationObject) jobs.next()).getValue(clazz), id)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public static synchronized void refreshAfterDeleteCompanyRole(long companyRoleID) {
        for (UserData data : userMap.values()) {
            data.companyRoleIDs.remove(companyRoleID);
        }
    }

    /**
     * 企业角色的部门或岗位变了, 所有用户下次重新读
     */
    public static synchronized void refreshAfterUpdateJRole(CompanyRole newRole) {
        userMap.clear();
    }

    public static synchronized void refreshAfterDelSRole(long customRoleID) {
        for (Map.Entry<Long, UserData> entry : userMap.entrySet()) {
            for (Iterator<CustomRole> it = entry.getValue().sroles.iterator(); it.hasNext(); ) {
                if (it.next().getId() == customRoleID) {
                    it.remove();
                }
            }
        }
        noRoleUserIDs = null;
    }

    public static synchronized List getDuplicatedUsers() {
        return duplicatedUsers;
    }

    public static synchronized void setDuplicatedUsers(List dupUsers) {
        duplicatedUsers = dupUsers == null ? new ArrayList() : dupUsers;
    }
}
