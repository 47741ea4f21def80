package com.fr.fs.cache.tabledata;

import com.fr.data.dao.RelationObject;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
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

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 服务器数据集用户的数据: 集群时由主节点的TableDataSyncDB给出
 */
public interface TableDataSyncDBProvider {

    void reinit() throws Exception;

    /* 用户 */

    User findUserByUserId(long id);

    List<User> findAllUser();

    User findUserByUserName(String name);

    Iterator findJobsByUserId(long id);

    Set<Long> findUserSetByDpAndPost(Department dp, String postname) throws CloneNotSupportedException;

    Set<RelationObject> findSRoleByUserName(String userName) throws CloneNotSupportedException;

    boolean addSRole(String userName, CustomRole srole);

    boolean removeSRole(String userName, CustomRole srole);

    /* 部门与职位 */

    Department findDepartmentByID(long id);

    List<Department> findAllDepartment() throws CloneNotSupportedException;

    Department findDepartmentByDPNameAndPid(String name, long pid) throws CloneNotSupportedException;

    Iterator findUserAndPostIterator(long id, boolean isUserGroup);

    Post findPostById(long id);

    String findPostNameById(long id);

    List<Post> findAllPost();

    Post findPostByPostName(String name);

    /* 企业角色 */

    void saveJRole(CompanyRole jRole);

    CompanyRole findJRoleByCompanyRoleID(long id);

    List<CompanyRole> findAllJRole();

    List<CompanyRole> findJRoleByPost(Post post);

    List<CompanyRole> findJRoleByDepartment(Long departmentId);

    List<CompanyRole> findJRoleByPostAndDepartment(Long postId, Long[] departmentIds);

    Set<RoleEntryPrivilege> findEntryPrivilegesByJRoleId(long id);

    boolean updateJRoleEntryPrivileges(long roleId, List<EntryTypeAndID> addEntryPrivileges, List<EntryTypeAndID> removeEntryPrivileges);

    Set<RoleESPrivilege> findESPrivilegesByJRoleId(long id);

    boolean updateJRoleESPrivileges(long roleId, List<EntryTypeAndID> addESPrivileges, List<EntryTypeAndID> removeESPrivileges);

    Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivilegeByCompanyRoleId(long id);

    boolean updateCompanyRoleDepAndCRolePrivileges(long roleId, List<String> addESPrivileges, List<String> removeESPrivileges);

    Set<RoleModulePrivilege> findModulePrivilegesByJRoleId(long id) throws CloneNotSupportedException;

    boolean updateJRoleModulePrivileges(long roleId, List<RoleModulePrivilege> addModulePrivileges, List<RoleModulePrivilege> removeModulePrivileges);

    Set<RoleHomePagePrivilege> findHomePagePrivilegesByJRoleId(long id) throws CloneNotSupportedException;

    boolean updateJRoleHomePagePrivileges(long roleId, List<RoleHomePagePrivilege> addHomepagePrivileges, List<RoleHomePagePrivilege> removeHomepagePrivileges);

    Set<RoleTemplatePrivilege> findTemplatePrivilegeByCompanyRoleId(long id);

    boolean updateJRoleTemplatePrivileges(long roleId, List<RoleTemplatePrivilege> addTemplatePrivileges, List<RoleTemplatePrivilege> removeTemplatePrivileges);

    Set<RoleDataConnectionPrivilege> findDataConnectionPrivilegesByCompanyRoleId(long id);

    boolean updateJRoleDataConnectionPrivileges(long roleId, List<String> addDataConnectionPrivileges, List<String> removeDataConnectionPrivileges);

    Set<RelationObject> findPrivilegesByCompanyRoleIDWithPlateName(long id, String paltePrivilegeClassName) throws CloneNotSupportedException;

    boolean updateCompanyRolePlatePrivileges(long roleId, List<RoleEntryPrivilege> addEntryPrivileges, List<RoleEntryPrivilege> removeEntryPrivileges, String paltePrivilegeClassName);

    /* 自定义角色: 数据集里的角色id不大于TableDataSyncDB.SYNCROLEIDSTARTINGID, 每次读入可能不同, 其权限按角色名找 */

    boolean addSRole(CustomRole srole);

    boolean removeSRole(CustomRole role);

    CustomRole findSRoleBySRoleID(long id) throws CloneNotSupportedException;

    CustomRole findSRoleBySRoleName(String roleName) throws CloneNotSupportedException;

    List<Object> findAllSRole() throws CloneNotSupportedException;

    boolean updateSRoleName(long id, String newName) throws CloneNotSupportedException;

    Set<RelationObject> findUserSetBySRoleId(long id, boolean reservesSRole) throws CloneNotSupportedException;

    void addUsersToSRole(CustomRole role, Set<User> users);

    void removeUsersFromSRole(Set<User> roleUsers, CustomRole role);

    Set<RoleEntryPrivilege> findEntryPrivilegesBySRoleId(long id);

    Set<RoleEntryPrivilege> findEntryPrivilegesBySRoleName(String roleName);

    boolean updateSRoleEntryPrivileges(long roleId, List<EntryTypeAndID> addEntryPrivileges, List<EntryTypeAndID> removeEntryPrivileges) throws CloneNotSupportedException;

    Set<RoleESPrivilege> findESPrivilegesBySRoleId(long id);

    boolean updateSRoleESPrivileges(long roleId, List<EntryTypeAndID> addESPrivileges, List<EntryTypeAndID> removeESPrivileges) throws CloneNotSupportedException;

    Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivilegeByCustomRoleId(long id);

    Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivilegeByCustomRoleName(String roleName);

    boolean updateCustomRoleDepAndCRolePrivileges(long roleId, List<String> addESPrivileges, List<String> removeESPrivileges) throws CloneNotSupportedException;

    Set<RoleModulePrivilege> findModulePrivilegesBySRoleId(long id) throws CloneNotSupportedException;

    Set<RoleModulePrivilege> findModulePrivilegeBySRoleName(String roleName) throws CloneNotSupportedException;

    boolean updateSRoleModulePrivileges(long roleId, List<RoleModulePrivilege> addModulePrivileges, List<RoleModulePrivilege> removeModulePrivileges) throws CloneNotSupportedException;

    Set<RoleHomePagePrivilege> findHomePagePrivilegesBySRoleId(long id) throws CloneNotSupportedException;

    Set<RoleHomePagePrivilege> findHomePagePrivilegeBySRoleName(String roleName) throws CloneNotSupportedException;

    boolean updateSRoleHomePagePrivileges(long roleId, List<RoleHomePagePrivilege> addHomepagePrivileges, List<RoleHomePagePrivilege> removeHomepagePrivileges) throws CloneNotSupportedException;

    Set<RoleTemplatePrivilege> findTemplatePrivilegeByCustomRoleId(long id);

    Set<RoleTemplatePrivilege> findTemplatePrivilegeByCustomRoleName(String roleName);

    boolean updateSRoleTemplatePrivileges(long roleId, List<RoleTemplatePrivilege> addTemplatePrivileges, List<RoleTemplatePrivilege> removeTemplatePrivileges) throws CloneNotSupportedException;

    Set<RoleDataConnectionPrivilege> findDataConnectionPrivilegesByCustomRoleId(long id);

    Set<RoleDataConnectionPrivilege> findDataConnectionPrivilegesByCustomRoleName(String roleName);

    boolean updateSRoleDataConnectionPrivileges(long roleId, List<String> addDataConnectionPrivileges, List<String> removeDataConnectionPrivileges) throws CloneNotSupportedException;

    Set<RelationObject> findPrivilegesByCustomRoleIDWithPlateName(long roleId, String plateName) throws CloneNotSupportedException;

    boolean updateCustomRolePlatePrivileges(long roleId, List<RoleEntryPrivilege> addEntryPrivileges, List<RoleEntryPrivilege> removeEntryPrivileges, String plateMapName) throws CloneNotSupportedException;

    /* 收藏节点 */

    void saveFavoriteNode(FavoriteNode favoriteNode);

    FavoriteNode findFavoriteById(long id);

    List<FavoriteNode> findFavoriteNodes(long userId);

    void deleteFavoriteNode(FavoriteNode favoriteNode);

    void deleteFavoriteNode(long userId, int nodeType, long entryId);
}
