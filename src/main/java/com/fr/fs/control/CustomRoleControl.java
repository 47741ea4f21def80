package com.fr.fs.control;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.CustomRoleCacheImpl;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.dao.CustomRoleDAO;
import com.fr.json.JSONArray;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 自定义角色, 角色的用户与权限
 */
public class CustomRoleControl {
    private static CustomRoleControl SC = new CustomRoleControl();

    // 当前用户数据来源的DAO, 来源切换后reset
    private CustomRoleDAO dao;

    public static CustomRoleControl getInstance() {
        return SC;
    }

    private CustomRoleControl() {
    }

    private synchronized CustomRoleDAO getDAO() {
        if (dao == null) {
            dao = FSConfig.getProviderInstance().getControl().getCustomRoleDAO();
        }
        return dao;
    }

    public synchronized void reset() {
        dao = null;
    }

    /**
     * 读不到时为null
     */
    public CustomRole getCustomRole(long id) {
        try {
            return getDAO().findByID(id);
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    public CustomRole findByCustomRoleName(String roleName) throws Exception {
        return getDAO().findByRoleName(roleName);
    }

    public List<CustomRole> getAllCustomRole() throws Exception {
        return getDAO().findAll();
    }

    /**
     * 同名角色已存在时为false
     */
    public boolean addCustomRole(CustomRole role) throws Exception {
        if (findByCustomRoleName(role.getRolename()) != null) {
            return false;
        }
        getDAO().save(role);
        CustomRoleCacheImpl.getInstance().cacheNew(role);
        return true;
    }

    public boolean deleteCustomRole(long id) throws Exception {
        boolean result = getDAO().deleteByID(id);
        CustomRoleCacheImpl.getInstance().removeCache(id);
        UserCacheImpl.getInstance().refreshAfterDelSRole(id);
        return result;
    }

    public void addUsers(long roleID, long[] userIDs) throws Exception {
        Set<User> users = new HashSet<User>();
        for (int i = 0; i < userIDs.length; i++) {
            User user = UserCacheImpl.getInstance().getUserById(userIDs[i]);
            if (user != null) {
                users.add(user);
            }
        }
        getDAO().addUsers(roleID, users);
        UserCacheImpl.getInstance().refreshAfterAddSRole(userIDs, roleID);
    }

    public Set<Long> getUsersID(long roleID) throws Exception {
        Set<Long> ids = new HashSet<Long>();
        Set users = getDAO().getUserSet(roleID, false);
        for (Iterator it = users == null ? null : users.iterator(); it != null && it.hasNext(); ) {
            ids.add(UserControl.toID(it.next()));
        }
        return ids;
    }

    /**
     * 角色的用户, 每项为用户信息加上"userid"
     */
    public JSONArray getUsersInfo(long roleID) throws Exception {
        JSONArray array = new JSONArray();
        for (Long id : getUsersID(roleID)) {
            User user = UserCacheImpl.getInstance().getUserById(id);
            if (user != null) {
                array.put(user.createUnEditInfoJSONConfig().put("userid", id));
            }
        }
        return array;
    }

    public boolean updateEntryPrivileges(long roleID, List<EntryTypeAndID> add, List<EntryTypeAndID> remove) throws Exception {
        boolean result = getDAO().updateEntryPrivileges(roleID, add, remove);
        CustomRoleCacheImpl.getInstance().refreshEntryPrivileges(roleID, getDAO().findEntryPrivileges(roleID));
        return result;
    }

    public boolean updateModulePrivileges(long roleID, List<RoleModulePrivilege> add, List<RoleModulePrivilege> remove) throws Exception {
        boolean result = getDAO().updateModulePrivileges(roleID, add, remove);
        CustomRoleCacheImpl.getInstance().refreshModulePrivileges(roleID, getDAO().findModulePrivileges(roleID));
        return result;
    }

    public boolean updateHomePagePrivileges(long roleID, List<RoleHomePagePrivilege> add, List<RoleHomePagePrivilege> remove) throws Exception {
        boolean result = getDAO().updateHomePagePrivileges(roleID, add, remove);
        CustomRoleCacheImpl.getInstance().refreshHomePagePrivileges(roleID, getDAO().findHomePagePrivileges(roleID));
        return result;
    }

    public boolean updateTemplatePrivileges(long roleID, List<RoleTemplatePrivilege> add, List<RoleTemplatePrivilege> remove) throws Exception {
        boolean result = getDAO().updateTemplatePrivileges(roleID, add, remove);
        CustomRoleCacheImpl.getInstance().refreshTemplatePrivileges(roleID, getDAO().findTemplatePrivileges(roleID));
        return result;
    }

    public boolean updateDataConnectionPrivileges(long roleID, List<String> add, List<String> remove) throws Exception {
        boolean result = getDAO().updateDataConnectionPrivileges(roleID, add, remove);
        CustomRoleCacheImpl.getInstance().refreshDataConnectionPrivileges(roleID, getDAO().findDataConnectionPrivileges(roleID));
        return result;
    }
}
