/*
 * Exposes the company-role privilege cache through one provider object per JVM, chosen lazily by
 * cluster role. getInstance reads the shared volatile field and calls initCacheImpl only while it
 * is still null. initCacheImpl reads BaseClusterHelper.getClusterState once and picks the
 * provider: a leader builds a local instance and registers it with RPC.registerSkeleton, a member
 * gets an object from RPC.getProxy for the main service IP, and any other state builds a plain
 * local instance. Every instance method passes its arguments unchanged to the same-named static
 * method of CompanyRoleCache and returns that result, so the cached data itself lives in that
 * class.
 */
package com.fr.fs.cache;

import com.fr.cluster.rpc.RPC;
import com.fr.data.dao.RelationObject;
import com.fr.file.BaseClusterHelper;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;

import java.util.List;
import java.util.Set;

public class CompanyRoleCacheImpl implements CompanyRoleCacheProvider {

    /**
     * Set once on first use and never reset in this class, so the cluster state seen at that
     * moment fixes the provider for the JVM's lifetime. It is volatile so that a thread seeing a
     * non-null value on the unlocked path in getInstance also sees the finished assignment.
     */
    private static volatile CompanyRoleCacheProvider companyRoleCacheProvider;

    /**
     * Double-checked lazy access: once the provider exists the null test skips the lock. The
     * result may be an RPC proxy rather than a CompanyRoleCacheImpl, so callers should rely only
     * on the CompanyRoleCacheProvider interface.
     */
    public static CompanyRoleCacheProvider getInstance(){
        if (companyRoleCacheProvider == null) {
            initCacheImpl();
        }
        return companyRoleCacheProvider;
    }

    /**
     * Concurrent first callers queue on the class lock. The repeated null check makes every later
     * entrant return at once, so the leader never builds or registers a second skeleton.
     */
    private synchronized static void initCacheImpl(){
        if (companyRoleCacheProvider != null) {
            return;
        }
        switch (BaseClusterHelper.getClusterState()) {
            case LEADER:
                companyRoleCacheProvider = new CompanyRoleCacheImpl();
                RPC.registerSkeleton(companyRoleCacheProvider);
                break;
            // A member keeps no local instance. Calls made through getInstance here go to whatever
            // RPC.getProxy returned for the main service IP, not to this JVM's CompanyRoleCache.
            case MEMBER:
                String ip = BaseClusterHelper.getMainServiceIP();
                companyRoleCacheProvider = (CompanyRoleCacheProvider) RPC.getProxy(CompanyRoleCacheImpl.class, ip);
                break;
            // Any state other than LEADER or MEMBER gets a local instance with no RPC
            // registration. As the last branch it needs no break.
            default:
                companyRoleCacheProvider = new CompanyRoleCacheImpl();
        }
    }

    public boolean containCache(long id) {
        return CompanyRoleCache.containCache(id);
    }

    public void initCache() throws Exception {
        CompanyRoleCache.initCache();
    }

    public void reInitCache() throws Exception {
        CompanyRoleCache.reInitCache();
    }

    public void clearCache() throws Exception {
        CompanyRoleCache.clearCache();
    }

    public void cacheNew(CompanyRole companyRole) throws Exception {
        CompanyRoleCache.cacheNew(companyRole);
    }

    public void removeCache(long id) {
        CompanyRoleCache.removeCache(id);
    }

    public List<EntryTypeAndID> getAllEntryPrivileges(long companyRoleID) {
        return CompanyRoleCache.getAllEntryPrivileges(companyRoleID);
    }

    public List<String> getAllESPrivilegeDescriptions(long companyRoleID) {
        return CompanyRoleCache.getAllESPrivilegeDescriptions(companyRoleID);
    }

    public List<RoleModulePrivilege> getAllModulePrivileges(long companyRoleID) {
        return CompanyRoleCache.getAllModulePrivileges(companyRoleID);
    }

    public List<RoleHomePagePrivilege> getAllHomePagePrivileges(long companyRoleID) {
        return CompanyRoleCache.getAllHomePagePrivileges(companyRoleID);
    }

    public List<RoleTemplatePrivilege> getAllTemplatePrivileges(long companyRoleID) {
        return CompanyRoleCache.getAllTemplatePrivileges(companyRoleID);
    }

    public Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long companyRoleID) {
        return CompanyRoleCache.getAllDataConnectionPrivileges(companyRoleID);
    }

    public List<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long companyRoleID) {
        return CompanyRoleCache.getAllDepAndCRolePrivileges(companyRoleID);
    }

    public List<String> getAllDepAndCRolePrivilegeDescriptions(long companyRoleID) {
        return CompanyRoleCache.getAllDepAndCRolePrivilegeDescriptions(companyRoleID);
    }

    /**
     * Returns a raw List, so element types depend on
     * CompanyRoleCache.getAllPrivilegesWithPlateName and callers must cast unchecked.
     */
    public List getAllPrivilegesWithPlateName(long companyRoleID, String plateName) {
        return CompanyRoleCache.getAllPrivilegesWithPlateName(companyRoleID, plateName);
    }

    public boolean containModulePrivilege(long companyRoleID, long pid) {
        return CompanyRoleCache.containModulePrivilege(companyRoleID, pid);
    }

    public boolean containHomePagePrivilege(long companyRoleID, long pid) {
        return CompanyRoleCache.containHomePagePrivilege(companyRoleID, pid);
    }

    public boolean containEntryPrivilege(long companyRoleID, int type, long fatherId) {
        return CompanyRoleCache.containEntryPrivilege(companyRoleID, type, fatherId);
    }

    public boolean containPlatePrivilege(long companyRoleID, long pid, String plateName) {
        return CompanyRoleCache.containPlatePrivilege(companyRoleID, pid, plateName);
    }

    public void refreshModulePrivileges(long companyRoleId, Set<RoleModulePrivilege> modulePrivilegeSet) {
        CompanyRoleCache.refreshModulePrivileges(companyRoleId, modulePrivilegeSet);
    }

    public void refreshHomePagePrivileges(long companyRoleId, Set<RoleHomePagePrivilege> homePagePrivilegeSet) {
        CompanyRoleCache.refreshHomePagePrivileges(companyRoleId, homePagePrivilegeSet);
    }

    public void refreshTemplatePrivileges(long companyRoleId, Set<RoleTemplatePrivilege> templatePrivilegeSet) {
        CompanyRoleCache.refreshTemplatePrivileges(companyRoleId, templatePrivilegeSet);
    }

    public void refreshEntryPrivileges(long companyRoleId, Set<RoleEntryPrivilege> entryPrivilegeSet) {
        CompanyRoleCache.refreshEntryPrivileges(companyRoleId, entryPrivilegeSet);
    }

    public void refreshDepAndCrolePrivileges(long companyRoleId, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet) {
        CompanyRoleCache.refreshDepAndCrolePrivileges(companyRoleId, depAndCRolePrivilegeSet);
    }

    public void refreshDataConnectionPrivileges(long companyRoleId, Set<RoleDataConnectionPrivilege> dcPrivilegeSet) {
        CompanyRoleCache.refreshDataConnectionPrivileges(companyRoleId, dcPrivilegeSet);
    }

    public void refreshESPrivileges(long companyRoleId, Set<RoleESPrivilege> esPrivilegeSet) {
        CompanyRoleCache.refreshESPrivileges(companyRoleId, esPrivilegeSet);
    }

    public void refreshPrivilegesWithPlateName(long companyRoleId, Set<RelationObject> relationObjects, String plateName) {
        CompanyRoleCache.refreshPrivilegesWithPlateName(companyRoleId, relationObjects, plateName);
    }

    /**
     * This overload takes a type, a father id and a user id instead of a privilege set, and
     * forwards to a separate static refreshEntryPrivileges.
     */
    public void refreshEntryPrivileges(long companyRoleId, int type, long fatherId, long privilegeUserId) {
        CompanyRoleCache.refreshEntryPrivileges(companyRoleId, type, fatherId, privilegeUserId);
    }
}
