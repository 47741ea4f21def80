/*
 * Gives callers one provider for the custom-role cache, chosen lazily according to the node's
 * cluster role. getInstance tests the volatile field and enters the synchronized initCacheImpl
 * only while that field is null. initCacheImpl reads BaseClusterHelper.getClusterState once: a
 * leader builds a local instance and registers it through RPC.registerSkeleton, a member casts the
 * result of RPC.getProxy for the main service IP, and any other state builds a local instance
 * without registration. Each instance method forwards its arguments unchanged to the same-named
 * static method of CustomRoleCache. Many refresh operations come in pairs keyed either by role id
 * or by role name.
 */
package com.fr.fs.cache;

import com.fr.cluster.rpc.RPC;
import com.fr.data.dao.RelationObject;
import com.fr.file.BaseClusterHelper;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.json.JSONException;

import java.util.List;
import java.util.Set;

public class CustomRoleCacheImpl implements CustomRoleCacheProvider {

    /**
     * Written only inside initCacheImpl and never cleared here, so a later change of cluster state
     * does not swap the provider. It is volatile so the unlocked read in getInstance never sees a
     * reference whose assignment is not yet visible.
     */
    private static volatile CustomRoleCacheProvider customRoleCacheProvider;

    /**
     * The fast path avoids locking after the first successful initialization. Callers may receive
     * a proxy rather than a CustomRoleCacheImpl and must use only the CustomRoleCacheProvider
     * interface.
     */
    public static CustomRoleCacheProvider getInstance(){
        if (customRoleCacheProvider == null) {
            initCacheImpl();
        }
        return customRoleCacheProvider;
    }

    /**
     * The repeated null check under the class lock stops two racing first callers from each
     * creating an instance. It also stops a leader from registering two skeletons.
     */
    private synchronized static void initCacheImpl(){
        if (customRoleCacheProvider != null) {
            return;
        }
        switch (BaseClusterHelper.getClusterState()) {
            case LEADER:
                customRoleCacheProvider = new CustomRoleCacheImpl();
                RPC.registerSkeleton(customRoleCacheProvider);
                break;
            // Members route work through the proxy built from this class and the main service IP,
            // not through their own static CustomRoleCache.
            case MEMBER:
                String ip = BaseClusterHelper.getMainServiceIP();
                customRoleCacheProvider = (CustomRoleCacheProvider) RPC.getProxy(CustomRoleCacheImpl.class, ip);
                break;
            // Covers every state other than LEADER and MEMBER. It uses a local cache only, with
            // nothing exposed over RPC.
            default:
                customRoleCacheProvider = new CustomRoleCacheImpl();
        }
    }

    public boolean containCache(long id) {
        return CustomRoleCache.containCache(id);
    }

    public void initCache() throws Exception {
        CustomRoleCache.initCache();
    }

    public void cacheNew(CustomRole customRole) throws Exception {
        CustomRoleCache.cacheNew(customRole);
    }

    public String getSRoleName(long roleID) {
        return CustomRoleCache.getSRoleName(roleID);
    }

    public void reInitCache() throws Exception {
        CustomRoleCache.reInitCache();
    }

    public void clearCache() {
        CustomRoleCache.clearCache();
    }

    public void removeCache(long id) {
        CustomRoleCache.removeCache(id);
    }

    public List<EntryTypeAndID> getAllEntryPrivileges(long id) {
        return CustomRoleCache.getAllEntryPrivileges(id);
    }

    public Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long id) {
        return CustomRoleCache.getAllDataConnectionPrivileges(id);
    }

    public List<RoleTemplatePrivilege> getAllTemplatePrivileges(long id) {
        return CustomRoleCache.getAllTemplatePrivileges(id);
    }

    public List<String> getAllDepAndCRolePrivilegeDescriptions(long id) {
        return CustomRoleCache.getAllDepAndCRolePrivilegeDescriptions(id);
    }

    public List<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long id) {
        return CustomRoleCache.getAllDepAndCRolePrivileges(id);
    }

    /**
     * Unlike the single-argument overload above, it returns a raw List and declares JSONException.
     * The flag is passed straight to CustomRoleCache, which decides whether user and role details
     * are included.
     */
    @Override
    public List getAllDepAndCRolePrivileges(long id, boolean withUserAndRoleInfo) throws JSONException {
        return CustomRoleCache.getAllDepAndCRolePrivileges(id,withUserAndRoleInfo);
    }

    public List<String> getAllESPrivilegeDescriptions(long id) {
        return CustomRoleCache.getAllESPrivilegeDescriptions(id);
    }

    public List<RoleModulePrivilege> getAllModulePrivileges(long id) {
        return CustomRoleCache.getAllModulePrivileges(id);
    }

    public List<RoleHomePagePrivilege> getAllHomePagePrivileges(long id) {
        return CustomRoleCache.getAllHomePagePrivileges(id);
    }

    public List<String> getAllPrivilegesWithPlateName(long id, String plateName) {
        return CustomRoleCache.getAllPrivilegesWithPlateName(id, plateName);
    }

    /**
     * Only the id-keyed form exists for renaming. The name-keyed refresh overloads below reach
     * static CustomRoleCache methods that take the name as their key.
     */
    public void refreshCustomRoleName(long id, String newName) {
        CustomRoleCache.refreshCustomRoleName(id, newName);
    }

    public void refreshModulePrivileges(long customRoleId, Set<RoleModulePrivilege> modulePrivilegeSet) {
        CustomRoleCache.refreshModulePrivileges(customRoleId, modulePrivilegeSet);
    }

    /**
     * Name-keyed variant of the id-keyed overload above. Module, home page, entry, template,
     * dep-and-role and data connection privileges all have both forms.
     */
    public void refreshModulePrivileges(String customRoleName, Set<RoleModulePrivilege> modulePrivilegeSet) {
        CustomRoleCache.refreshModulePrivileges(customRoleName, modulePrivilegeSet);
    }

    public void refreshHomePagePrivileges(long customRoleId, Set<RoleHomePagePrivilege> homePagePrivilegeSet) {
        CustomRoleCache.refreshHomePagePrivileges(customRoleId, homePagePrivilegeSet);
    }

    public void refreshHomePagePrivileges(String customRoleName, Set<RoleHomePagePrivilege> homePagePrivilegeSet) {
        CustomRoleCache.refreshHomePagePrivileges(customRoleName, homePagePrivilegeSet);
    }

    public void refreshPrivilegesWithPlateName(long customRoleId, Set<RelationObject> relationObjects, String plateName) {
        CustomRoleCache.refreshPrivilegesWithPlateName(customRoleId, relationObjects, plateName);
    }

    public void refreshEntryPrivileges(long customRoleId, Set<RoleEntryPrivilege> entryPrivilegeSet) {
        CustomRoleCache.refreshEntryPrivileges(customRoleId, entryPrivilegeSet);
    }

    public void refreshEntryPrivileges(String customRoleName, Set<RoleEntryPrivilege> entryPrivilegeSet) {
        CustomRoleCache.refreshEntryPrivileges(customRoleName, entryPrivilegeSet);
    }

    public void refreshTemplatePrivileges(long customRoleId, Set<RoleTemplatePrivilege> templatePrivilegeSet) {
        CustomRoleCache.refreshTemplatePrivileges(customRoleId, templatePrivilegeSet);
    }

    public void refreshTemplatePrivileges(String customRoleName, Set<RoleTemplatePrivilege> templatePrivilegeSet) {
        CustomRoleCache.refreshTemplatePrivileges(customRoleName, templatePrivilegeSet);
    }

    public void refreshDepAndCRolePrivileges(long customRoleId, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet) {
        CustomRoleCache.refreshDepAndCRolePrivileges(customRoleId, depAndCRolePrivilegeSet);
    }

    public void refreshDepAndCRolePrivileges(String customRoleName, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet) {
        CustomRoleCache.refreshDepAndCRolePrivileges(customRoleName, depAndCRolePrivilegeSet);
    }

    public void refreshDataConnectionPrivileges(long customRoleId, Set<RoleDataConnectionPrivilege> dcPrivilegeSet) {
        CustomRoleCache.refreshDataConnectionPrivileges(customRoleId, dcPrivilegeSet);
    }

    public void refreshDataConnectionPrivileges(String customRoleName, Set<RoleDataConnectionPrivilege> dcPrivilegeSet) {
        CustomRoleCache.refreshDataConnectionPrivileges(customRoleName, dcPrivilegeSet);
    }

    /**
     * Only an id-keyed form exists for ES privileges, as for plate-name privileges.
     */
    public void refreshESPrivileges(long customRoleId, Set<RoleESPrivilege> esPrivilegeSet) {
        CustomRoleCache.refreshESPrivileges(customRoleId, esPrivilegeSet);
    }

    public boolean containModulePrivilege(long customRoleID, long pid) {
        return CustomRoleCache.containModulePrivilege(customRoleID, pid);
    }

    public boolean containHomePagePrivilege(long customRoleID, long pid) {
        return CustomRoleCache.containHomePagePrivilege(customRoleID, pid);
    }

    public boolean containPlatePrivilege(long customRoleID, long pid, String plateName) {
        return CustomRoleCache.containPlatePrivilege(customRoleID, pid, plateName);
    }

    public boolean containEntryPrivilege(long customRoleID, int type, long fatherId) {
        return CustomRoleCache.containEntryPrivilege(customRoleID, type, fatherId);
    }

    /**
     * Refreshes entry privileges from a type, father id and user id rather than a set, using its
     * own static CustomRoleCache overload.
     */
    public void refreshEntryPrivileges(long customRoleId, int type, long fatherId, long privilegeUserId) {
        CustomRoleCache.refreshEntryPrivileges(customRoleId, type, fatherId, privilegeUserId);
    }
}
