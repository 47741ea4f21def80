package com.fr.fs.cache;

import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.User;
import java.util.List;
import java.util.Set;

/**
 * UserCache的接口, 集群时由主机提供
 */
public interface UserCacheProvider {

    void addToHistory(long sessionID, UserCache.IDText idText);

    int getHistoryCount(long sessionID);

    UserCache.IDText getHistory(long sessionID, int index);

    void removeHistory(long sessionID, UserCache.IDText idText);

    boolean checkHistory(long sessionID, UserCache.IDText idText);

    void cache(long userID) throws Exception;

    void cacheJob(long userID, long jobIDReal, long jobIDOption) throws Exception;

    boolean refreshCacheInfo(long id, String username, String password, String realname, String mobile, String email) throws Exception;

    void refreshCacheJob(long jobID) throws Exception;

    void cacheSRole(long userID, CustomRole role);

    void refreshAfterAddSRole(long[] userIDs, long roleID);

    void refreshAfterDelSRoleUser(long[] userIDs, long roleID) throws Exception;

    void removeCacheSRole(long userID, CustomRole role) throws Exception;

    void addNoRoleUser(long userID);

    void removeNoRoleUser(long userID);

    void checkAndAddNoRoleUser(long userID) throws Exception;

    Set<User> getNoRoleUsers() throws Exception;

    void removeAllCache();

    void removeCache(long userID);

    User getUserById(long userID) throws Exception;

    Set<CustomRole> getSRoles(long userID) throws Exception;

    Set<Long> getAllCompanyRoleIDs(long userID);

    Set<String> getAllCompanyRoleNames(long userID);

    Set<EntryTypeAndID> getAllEntryPrivileges(long userID) throws Exception;

    Set getAllTemplatePrivileges(long userID) throws Exception;

    Set<RoleDepAndCRolePrivilege> getAllDepAndCRolePrivileges(long userID) throws Exception;

    Set<RoleDataConnectionPrivilege> getAllDataConnectionPrivileges(long userID) throws Exception;

    Set<RoleModulePrivilege> getAllModulePrivileges(long userID) throws Exception;

    boolean containModulePrivilege(long userID, long moduleID);

    Set<RoleHomePagePrivilege> getAllHomePagePrivileges(long userID) throws Exception;

    boolean containHomePagePrivilege(long userID, long homePageID);

    boolean containPlatePrivilege(long userID, long id, String plateName);

    boolean containEntryPrivilege(long userID, int entryType, long targetID);

    void refreshAfterDelDepartment(long departmentID);

    void refreshAfterDelPost(long postID);

    void refreshAfterDeleteCompanyRole(long companyRoleID);

    void refreshAfterUpdateJRole(CompanyRole newRole);

    void refreshAfterDelSRole(long customRoleID);

    List getDuplicatedUsers();

    void setDuplicatedUsers(List dupUsers);
}
