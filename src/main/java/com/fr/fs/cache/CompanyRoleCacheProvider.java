package com.fr.fs.cache;

import com.fr.data.dao.RelationObject;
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

/**
 * CompanyRoleCache的接口, 集群时由主机提供
 */
public interface CompanyRoleCacheProvider {

    boolean containCache(long id);

    void initCache() throws Exception;

    void reInitCache() throws Exception;

    void clearCache() throws Exception;

    void cacheNew(CompanyRole companyRole) throws Exception;

    void removeCache(long id);

    List<EntryTypeAndID> getAllEntryPrivileges(long companyRoleID);

    List<String> getAllESPrivilegeDescriptions(long companyRoleID);

    List<RoleModulePrivilege> getAllModulePrivileges(long companyRoleID);

    List<RoleHomePagePrivilege> getAllHomePagePrivileges(long companyRoleID);

    List<RoleTemplatePrivilege> getAllTemplatePrivileges(long companyRoleID);

    Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long companyRoleID);

    List<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long companyRoleID);

    List<String> getAllDepAndCRolePrivilegeDescriptions(long companyRoleID);

    List getAllPrivilegesWithPlateName(long companyRoleID, String plateName);

    boolean containModulePrivilege(long companyRoleID, long pid);

    boolean containHomePagePrivilege(long companyRoleID, long pid);

    boolean containEntryPrivilege(long companyRoleID, int type, long fatherId);

    boolean containPlatePrivilege(long companyRoleID, long pid, String plateName);

    void refreshModulePrivileges(long companyRoleId, Set<RoleModulePrivilege> modulePrivilegeSet);

    void refreshHomePagePrivileges(long companyRoleId, Set<RoleHomePagePrivilege> homePagePrivilegeSet);

    void refreshTemplatePrivileges(long companyRoleId, Set<RoleTemplatePrivilege> templatePrivilegeSet);

    void refreshEntryPrivileges(long companyRoleId, Set<RoleEntryPrivilege> entryPrivilegeSet);

    void refreshDepAndCrolePrivileges(long companyRoleId, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet);

    void refreshDataConnectionPrivileges(long companyRoleId, Set<RoleDataConnectionPrivilege> dcPrivilegeSet);

    void refreshESPrivileges(long companyRoleId, Set<RoleESPrivilege> esPrivilegeSet);

    void refreshPrivilegesWithPlateName(long companyRoleId, Set<RelationObject> relationObjects, String plateName);

    void refreshEntryPrivileges(long companyRoleId, int type, long fatherId, long privilegeUserId);
}
