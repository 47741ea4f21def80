package com.fr.fs.cache;

import com.fr.base.FRContext;
import com.fr.data.dao.DAOBean;
import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.control.dao.CompanyRoleDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 企业角色及其各类权限的缓存
 */
public class CompanyRoleCache {
    private static Map<Long, RoleData> cacheMap = new HashMap<Long, RoleData>();

    private CompanyRoleCache() {
    }

    private static CompanyRoleDAO getDAO() {
        return FSConfig.getProviderInstance().getControl().getCompanyRoleDAO();
    }

    public static synchronized boolean containCache(long id) {
        return cacheMap.containsKey(id);
    }

    public static synchronized void initCache() throws Exception {
        List roles = getDAO().findAll();
        for (int i = 0; i < roles.size(); i++) {
            cacheNew((CompanyRole) roles.get(i));
        }
    }

    public static synchronized void reInitCache() throws Exception {
        clearCache();
        initCache();
    }

    public static synchronized void clearCache() {
        cacheMap.clear();
    }

    public static synchronized void cacheNew(CompanyRole companyRole) throws Exception {
        CompanyRoleDAO dao = getDAO();
        long id = companyRole.getId();
        RoleData data = new RoleData(companyRole);
        data.setEntries(dao.findEntryPrivileges(id));
        data.es = new ArrayList<RoleESPrivilege>(dao.findESPrivileges(id));
        data.modules = new ArrayList<RoleModulePrivilege>(dao.findModulePrivileges(id));
        data.homePages = new ArrayList<RoleHomePagePrivilege>(dao.findHomePagePrivileges(id));
        data.templates = new ArrayList<RoleTemplatePrivilege>(dao.findTemplatePrivileges(id));
        data.dataConnections = new HashSet<RoleDataConnectionPrivilege>(dao.findDataConnectionPrivileges(id));
        data.depAndCRoles = new ArrayList<RoleDepAndCRolePrivilege>(dao.findDepAndCRolePrivileges(id));
        cacheMap.put(id, data);
    }

    public static synchronized void removeCache(long id) {
        cacheMap.remove(id);
    }

    /**
     * 没缓存的角色从数据库读, 没有这个角色则为空的权限
     */
    private static RoleData getData(long id) {
        RoleData data = cacheMap.get(id);
        if (data == null) {
            try {
                CompanyRole role = getDAO().findByID(id);
                if (role != null) {
                    cacheNew(role);
                    data = cacheMap.get(id);
                }
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }
        return data == null ? new RoleData(null) : data;
    }

    public static synchronized List<EntryTypeAndID> getAllEntryPrivileges(long companyRoleID) {
        return getData(companyRoleID).entries;
    }

    public static synchronized List<String> getAllESPrivilegeDescriptions(long companyRoleID) {
        return getData(companyRoleID).getESDescriptions();
    }

    public static synchronized List<RoleModulePrivilege> getAllModulePrivileges(long companyRoleID) {
        return getData(companyRoleID).modules;
    }

    public static synchronized List<RoleHomePagePrivilege> getAllHomePagePrivileges(long companyRoleID) {
        return getData(companyRoleID).homePages;
    }

    public static synchronized List<RoleTemplatePrivilege> getAllTemplatePrivileges(long companyRoleID) {
        return getData(companyRoleID).templates;
    }

    public static synchronized Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long companyRoleID) {
        return getData(companyRoleID).dataConnections;
    }

    public static synchronized List<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long companyRoleID) {
        return getData(companyRoleID).depAndCRoles;
    }

    public static synchronized List<String> getAllDepAndCRolePrivilegeDescriptions(long companyRoleID) {
        return getData(companyRoleID).getDepAndCRoleDescriptions();
    }

    public static synchronized List getAllPrivilegesWithPlateName(long companyRoleID, String plateName) {
        return RoleData.getPlateIDs(getPlate(companyRoleID, plateName));
    }

    private static Set<RelationObject> getPlate(long companyRoleID, String plateName) {
        RoleData data = getData(companyRoleID);
        if (!data.plates.containsKey(plateName)) {
            try {
                data.plates.put(plateName, getDAO().findPrivilegesWithPlateName(companyRoleID, plateName));
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
                return new HashSet<RelationObject>();
            }
        }
        return data.plates.get(plateName);
    }

    public static synchronized boolean containModulePrivilege(long companyRoleID, long pid) {
        return getData(companyRoleID).containModule(pid);
    }

    public static synchronized boolean containHomePagePrivilege(long companyRoleID, long pid) {
        return getData(companyRoleID).containHomePage(pid);
    }

    public static synchronized boolean containEntryPrivilege(long companyRoleID, int type, long fatherId) {
        return getData(companyRoleID).containEntry(type, fatherId);
    }

    public static synchronized boolean containPlatePrivilege(long companyRoleID, long pid, String plateName) {
        return RoleData.containPlate(getPlate(companyRoleID, plateName), pid);
    }

    public static synchronized void refreshModulePrivileges(long companyRoleId, Set<RoleModulePrivilege> modulePrivilegeSet) {
        getData(companyRoleId).modules = new ArrayList<RoleModulePrivilege>(modulePrivilegeSet);
    }

    public static synchronized void refreshHomePagePrivileges(long companyRoleId, Set<RoleHomePagePrivilege> homePagePrivilegeSet) {
        getData(companyRoleId).homePages = new ArrayList<RoleHomePagePrivilege>(homePagePrivilegeSet);
    }

    public static synchronized void refreshTemplatePrivileges(long companyRoleId, Set<RoleTemplatePrivilege> templatePrivilegeSet) {
        getData(companyRoleId).templates = new ArrayList<RoleTemplatePrivilege>(templatePrivilegeSet);
    }

    public static synchronized void refreshEntryPrivileges(long companyRoleId, Set<RoleEntryPrivilege> entryPrivilegeSet) {
        getData(companyRoleId).setEntries(entryPrivilegeSet);
    }

    public static synchronized void refreshDepAndCrolePrivileges(long companyRoleId, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet) {
        getData(companyRoleId).depAndCRoles = new ArrayList<RoleDepAndCRolePrivilege>(depAndCRolePrivilegeSet);
    }

    public static synchronized void refreshDataConnectionPrivileges(long companyRoleId, Set<RoleDataConnectionPrivilege> dcPrivilegeSet) {
        getData(companyRoleId).dataConnections = new HashSet<RoleDataConnectionPrivilege>(dcPrivilegeSet);
    }

    public static synchronized void refreshESPrivileges(long companyRoleId, Set<RoleESPrivilege> esPrivilegeSet) {
        getData(companyRoleId).es = new ArrayList<RoleESPrivilege>(esPrivilegeSet);
    }

    public static synchronized void refreshPrivilegesWithPlateName(long companyRoleId, Set<RelationObject> relationObjects, String plateName) {
        getData(companyRoleId).plates.put(plateName, relationObjects);
    }

    /**
     * 入口节点移动后从数据库重读该角色的入口权限(次序随之更新)
     */
    public static synchronized void refreshEntryPrivileges(long companyRoleId, int type, long fatherId, long privilegeUserId) {
        try {
            getData(companyRoleId).setEntries(getDAO().findEntryPrivileges(companyRoleId));
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * 一个角色(企业或自定义)的各类权限
     */
    static class RoleData {
        DAOBean role;
        List<EntryTypeAndID> entries = new ArrayList<EntryTypeAndID>();
        List<RoleESPrivilege> es = new ArrayList<RoleESPrivilege>();
        List<RoleModulePrivilege> modules = new ArrayList<RoleModulePrivilege>();
        List<RoleHomePagePrivilege> homePages = new ArrayList<RoleHomePagePrivilege>();
        List<RoleTemplatePrivilege> templates = new ArrayList<RoleTemplatePrivilege>();
        Set<RoleDataConnectionPrivilege> dataConnections = new HashSet<RoleDataConnectionPrivilege>();
        List<RoleDepAndCRolePrivilege> depAndCRoles = new ArrayList<RoleDepAndCRolePrivilege>();
        Map<String, Set<RelationObject>> plates = new HashMap<String, Set<RelationObject>>();

        RoleData(DAOBean role) {
            this.role = role;
        }

        void setEntries(Set<RoleEntryPrivilege> privileges) {
            entries = new ArrayList<EntryTypeAndID>();
            for (RoleEntryPrivilege p : privileges) {
                entries.add(new EntryTypeAndID(p.getType(), p.getEntryid(), p.getView(), p.getAuthorized(), p.getEdit()));
            }
        }

        /**
         * 描述为类型加id, 与更新权限时传入的字符串相同
         */
        List<String> getESDescriptions() {
            List<String> list = new ArrayList<String>();
            for (RoleESPrivilege p : es) {
                list.add(String.valueOf(p.getType()) + p.getEntryID());
            }
            return list;
        }

        List<String> getDepAndCRoleDescriptions() {
            List<String> list = new ArrayList<String>();
            for (RoleDepAndCRolePrivilege p : depAndCRoles) {
                list.add(String.valueOf(p.getType()) + p.getDeporcroleid());
            }
            return list;
        }

        boolean containModule(long pid) {
            for (RoleModulePrivilege p : modules) {
                if (p.getModuleid() == pid && p.getView() > 0) {
                    return true;
                }
            }
            return false;
        }

        boolean containHomePage(long pid) {
            for (RoleHomePagePrivilege p : homePages) {
                if (p.getHomePageId() == pid && p.getView() > 0) {
                    return true;
                }
            }
            return false;
        }

        boolean containEntry(int type, long id) {
            for (EntryTypeAndID p : entries) {
                if (p.getType() == type && p.getId() == id && p.getView() > 0) {
                    return true;
                }
            }
            return false;
        }

        static List<String> getPlateIDs(Set<RelationObject> plate) {
            List<String> list = new ArrayList<String>();
            for (Iterator<RelationObject> it = plate.iterator(); it.hasNext(); ) {
                list.add(String.valueOf(it.next().getId()));
            }
            return list;
        }

        static boolean containPlate(Set<RelationObject> plate, long pid) {
            for (Iterator<RelationObject> it = plate.iterator(); it.hasNext(); ) {
                if (it.next().getId() == pid) {
                    return true;
                }
            }
            return false;
        }
    }
}
