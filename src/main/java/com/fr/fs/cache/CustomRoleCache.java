package com.fr.fs.cache;

import com.fr.base.FRContext;
import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.dao.CustomRoleDAO;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自定义角色及其各类权限的缓存
 */
public class CustomRoleCache {
    private static Map<Long, CompanyRoleCache.RoleData> cacheMap = new HashMap<Long, CompanyRoleCache.RoleData>();

    private CustomRoleCache() {
    }

    private static CustomRoleDAO getDAO() {
        return FSConfig.getProviderInstance().getControl().getCustomRoleDAO();
    }

    public static synchronized boolean containCache(long id) {
        return cacheMap.containsKey(id);
    }

    public static synchronized void initCache() throws Exception {
        List roles = getDAO().findAll();
        for (int i = 0; i < roles.size(); i++) {
            cacheNew((CustomRole) roles.get(i));
        }
    }

    public static synchronized void cacheNew(CustomRole customRole) throws Exception {
        CustomRoleDAO dao = getDAO();
        long id = customRole.getId();
        CompanyRoleCache.RoleData data = new CompanyRoleCache.RoleData(customRole);
        data.setEntries(dao.findEntryPrivileges(id));
        data.es = new ArrayList<RoleESPrivilege>(dao.findESPrivileges(id));
        data.modules = new ArrayList<RoleModulePrivilege>(dao.findModulePrivileges(id));
        data.homePages = new ArrayList<RoleHomePagePrivilege>(dao.findHomePagePrivileges(id));
        data.templates = new ArrayList<RoleTemplatePrivilege>(dao.findTemplatePrivileges(id));
        data.dataConnections = new HashSet<RoleDataConnectionPrivilege>(dao.findDataConnectionPrivileges(id));
        data.depAndCRoles = new ArrayList<RoleDepAndCRolePrivilege>(dao.findDepAndCRolePrivileges(id));
        cacheMap.put(id, data);
    }

    public static synchronized String getSRoleName(long roleID) {
        CompanyRoleCache.RoleData data = getData(roleID);
        return data.role == null ? null : ((CustomRole) data.role).getRolename();
    }

    public static synchronized void reInitCache() throws Exception {
        clearCache();
        initCache();
    }

    public static synchronized void clearCache() {
        cacheMap.clear();
    }

    public static synchronized void removeCache(long id) {
        cacheMap.remove(id);
    }

    private static CompanyRoleCache.RoleData getData(long id) {
        CompanyRoleCache.RoleData data = cacheMap.get(id);
        if (data == null) {
            try {
                CustomRole role = getDAO().findByID(id);
                if (role != null) {
                    cacheNew(role);
                    data = cacheMap.get(id);
                }
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }
        return data == null ? new CompanyRoleCache.RoleData(null) : data;
    }

    private static long getID(String roleName) {
        for (Map.Entry<Long, CompanyRoleCache.RoleData> entry : cacheMap.entrySet()) {
            if (ComparatorUtils.equals(((CustomRole) entry.getValue().role).getRolename(), roleName)) {
                return entry.getKey();
            }
        }
        try {
            CustomRole role = getDAO().findByRoleName(roleName);
            return role == null ? -1 : role.getId();
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
            return -1;
        }
    }

    public static synchronized List<EntryTypeAndID> getAllEntryPrivileges(long id) {
        return getData(id).entries;
    }

    public static synchronized Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long id) {
        return getData(id).dataConnections;
    }

    public static synchronized List<RoleTemplatePrivilege> getAllTemplatePrivileges(long id) {
        return getData(id).templates;
    }

    public static synchronized List<String> getAllDepAndCRolePrivilegeDescriptions(long id) {
        return getData(id).getDepAndCRoleDescriptions();
    }

    public static synchronized List<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long id) {
        return getData(id).depAndCRoles;
    }

    /**
     * withUserAndRoleInfo时每项为{type, id, text}, text是部门或企业角色的显示名
     */
    public static synchronized List getAllDepAndCRolePrivileges(long id, boolean withUserAndRoleInfo) throws JSONException {
        List<RoleDepAndCRolePrivilege> privileges = getData(id).depAndCRoles;
        if (!withUserAndRoleInfo) {
            return privileges;
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (RoleDepAndCRolePrivilege p : privileges) {
            long did = p.getDeporcroleid();
            String text = p.getType() == 1 ? DepartmentCacheImpl.getInstance().getShowDepartmentName(did, "")
                    : CompanyRoleControl.getInstance().getCompanyRoleName(did);
            list.add(new JSONObject().put("type", p.getType()).put("id", did).put("text", text));
        }
        return list;
    }

    public static synchronized List<String> getAllESPrivilegeDescriptions(long id) {
        return getData(id).getESDescriptions();
    }

    public static synchronized List<RoleModulePrivilege> getAllModulePrivileges(long id) {
        return getData(id).modules;
    }

    public static synchronized List<RoleHomePagePrivilege> getAllHomePagePrivileges(long id) {
        return getData(id).homePages;
    }

    public static synchronized List<String> getAllPrivilegesWithPlateName(long id, String plateName) {
        return CompanyRoleCache.RoleData.getPlateIDs(getPlate(id, plateName));
    }

    private static Set<RelationObject> getPlate(long id, String plateName) {
        CompanyRoleCache.RoleData data = getData(id);
        if (!data.plates.containsKey(plateName)) {
            try {
                data.plates.put(plateName, getDAO().findPrivilegesWithPlateName(id, plateName));
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
                return new HashSet<RelationObject>();
            }
        }
        return data.plates.get(plateName);
    }

    public static synchronized void refreshCustomRoleName(long id, String newName) {
        CompanyRoleCache.RoleData data = getData(id);
        if (data.role != null) {
            ((CustomRole) data.role).setRolename(newName);
        }
    }

    public static synchronized void refreshModulePrivileges(long customRoleId, Set<RoleModulePrivilege> modulePrivilegeSet) {
        getData(customRoleId).modules = new ArrayList<RoleModulePrivilege>(modulePrivilegeSet);
    }

    public static synchronized void refreshModulePrivileges(String customRoleName, Set<RoleModulePrivilege> modulePrivilegeSet) {
        refreshModulePrivileges(getID(customRoleName), modulePrivilegeSet);
    }

    public static synchronized void refreshHomePagePrivileges(long customRoleId, Set<RoleHomePagePrivilege> homePagePrivilegeSet) {
        getData(customRoleId).homePages = new ArrayList<RoleHomePagePrivilege>(homePagePrivilegeSet);
    }

    public static synchronized void refreshHomePagePrivileges(String customRoleName, Set<RoleHomePagePrivilege> homePagePrivilegeSet) {
        refreshHomePagePrivileges(getID(customRoleName), homePagePrivilegeSet);
    }

    public static synchronized void refreshPrivilegesWithPlateName(long customRoleId, Set<RelationObject> relationObjects, String plateName) {
        getData(customRoleId).plates.put(plateName, relationObjects);
    }

    public static synchronized void refreshEntryPrivileges(long customRoleId, Set<RoleEntryPrivilege> entryPrivilegeSet) {
        getData(customRoleId).setEntries(entryPrivilegeSet);
    }

    public static synchronized void refreshEntryPrivileges(String customRoleName, Set<RoleEntryPrivilege> entryPrivilegeSet) {
        refreshEntryPrivileges(getID(customRoleName), entryPrivilegeSet);
    }

    public static synchronized void refreshTemplatePrivileges(long customRoleId, Set<RoleTemplatePrivilege> templatePrivilegeSet) {
        getData(customRoleId).templates = new ArrayList<RoleTemplatePrivilege>(templatePrivilegeSet);
    }

    public static synchronized void refreshTemplatePrivileges(String customRoleName, Set<RoleTemplatePrivilege> templatePrivilegeSet) {
        refreshTemplatePrivileges(getID(customRoleName), templatePrivilegeSet);
    }

    public static synchronized void refreshDepAndCRolePrivileges(long customRoleId, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet) {
        getData(customRoleId).depAndCRoles = new ArrayList<RoleDepAndCRolePrivilege>(depAndCRolePrivilegeSet);
    }

    public static synchronized void refreshDepAndCRolePrivileges(String customRoleName, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet) {
        refreshDepAndCRolePrivileges(getID(customRoleName), depAndCRolePrivilegeSet);
    }

    public static synchronized void refreshDataConnectionPrivileges(long customRoleId, Set<RoleDataConnectionPrivilege> dcPrivilegeSet) {
        getData(customRoleId).dataConnections = new HashSet<RoleDataConnectionPrivilege>(dcPrivilegeSet);
    }

    public static synchronized void refreshDataConnectionPrivileges(String customRoleName, Set<RoleDataConnectionPrivilege> dcPrivilegeSet) {
        refreshDataConnectionPrivileges(getID(customRoleName), dcPrivilegeSet);
    }

    public static synchronized void refreshESPrivileges(long customRoleId, Set<RoleESPrivilege> esPrivilegeSet) {
        getData(customRoleId).es = new ArrayList<RoleESPrivilege>(esPrivilegeSet);
    }

    public static synchronized boolean containModulePrivilege(long customRoleID, long pid) {
        return getData(customRoleID).containModule(pid);
    }

    public static synchronized boolean containHomePagePrivilege(long customRoleID, long pid) {
        return getData(customRoleID).containHomePage(pid);
    }

    public static synchronized boolean containPlatePrivilege(long customRoleID, long pid, String plateName) {
        return CompanyRoleCache.RoleData.containPlate(getPlate(customRoleID, plateName), pid);
    }

    public static synchronized boolean containEntryPrivilege(long customRoleID, int type, long fatherId) {
        return getData(customRoleID).containEntry(type, fatherId);
    }

    /**
     * 入口节点移动后从数据库重读该角色的入口权限
     */
    public static synchronized void refreshEntryPrivileges(long customRoleId, int type, long fatherId, long privilegeUserId) {
        try {
            getData(customRoleId).setEntries(getDAO().findEntryPrivileges(customRoleId));
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }
}
