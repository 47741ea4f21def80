package com.fr.fs.cache;

import com.fr.data.dao.RelationObject;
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

/**
 * CustomRoleCache的接口, 集群时由主机提供
 */
public interface CustomRoleCacheProvider {

    boolean containCache(long id);

    void initCache() throws Exception;

    void cacheNew(CustomRole customRole) throws Exception;

    String getSRoleName(long roleID);

    void reInitCache() throws Exception;

    void clearCache();

    void removeCache(long id);

    List<EntryTypeAndID> getAllEntryPrivileges(long id);

    Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long id);

    List<RoleTemplatePrivilege> getAllTemplatePrivileges(long id);

    List<String> getAllDepAndCRolePrivilegeDescriptions(long id);

    List<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long id);

    List getAllDepAndCRolePrivileges(long id, boolean withUserAndRoleInfo) throws JSONException;

    List<String> getAllESPrivilegeDescriptions(long id);

    List<RoleModulePrivilege> getAllModulePrivileges(long id);

    List<RoleHomePagePrivilege> getAllHomePagePrivileges(long id);

    List<String> getAllPrivilegesWithPlateName(long id, String plateName);

    void refreshCustomRoleName(long id, String newName);

    void refreshModulePrivileges(long customRoleId, Set<RoleModulePrivilege> modulePrivilegeSet);

    void refreshModulePrivileges(String customRoleName, Set<RoleModulePrivilege> modulePrivilegeSet);

    void refreshHomePagePrivileges(long customRoleId, Set<RoleHomePagePrivilege> homePagePrivilegeSet);

    void refreshHomePagePrivileges(String customRoleName, Set<RoleHomePagePrivilege> homePagePrivilegeSet);

    void refreshPrivilegesWithPlateName(long customRoleId, Set<RelationObject> relationObjects, String plateName);

    void refreshEntryPrivileges(long customRoleId, Set<RoleEntryPrivilege> entryPrivilegeSet);

    void refreshEntryPrivileges(String customRoleName, Set<RoleEntryPrivilege> entryPrivilegeSet);

    void refreshTemplatePrivileges(long customRoleId, Set<RoleTemplatePrivilege> templatePrivilegeSet);

    void refreshTemplatePrivileges(String customRoleName, Set<RoleTemplatePrivilege> templatePrivilegeSet);

    void refreshDepAndCRolePrivileges(long customRoleId, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet);

    void refreshDepAndCRolePrivileges(String customRoleName, Set<RoleDepAndCRolePrivilege> depAndCRolePrivilegeSet);

    void refreshDataConnectionPrivileges(long customRoleId, Set<RoleDataConnectionPrivilege> dcPrivilegeSet);

    void refreshDataConnectionPrivileges(String customRoleName, Set<RoleDataConnectionPrivilege> dcPrivilegeSet);

    void refreshESPrivileges(long customRoleId, Set<RoleESPrivilege> esPrivilegeSet);

    boolean containModulePrivilege(long customRoleID, long pid);

    boolean containHomePagePrivilege(long customRoleID, long pid);

    boolean containPlatePrivilege(long customRoleID, long pid, String plateName);

    boolean containEntryPrivilege(long customRoleID, int type, long fatherId);

    void refreshEntryPrivileges(long customRoleId, int type, long fatherId, long privilegeUserId);
}
