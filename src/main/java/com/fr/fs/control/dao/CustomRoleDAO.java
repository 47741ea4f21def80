package com.fr.fs.control.dao;

import com.fr.data.dao.RelationObject;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.cache.EntryTypeAndID;

import java.util.List;
import java.util.Set;

/**
 * 自定义角色的数据访问
 */
public interface CustomRoleDAO {

    void save(CustomRole role) throws Exception;

    boolean delete(CustomRole role) throws Exception;

    boolean deleteByID(long roleID) throws Exception;

    CustomRole findByID(long roleID) throws Exception;

    boolean updateRoleName(long roleID, String roleName) throws Exception;

    List findAll() throws Exception;

    CustomRole findByRoleName(String roleName) throws Exception;

    Set getUserSet(long roleID, boolean isShallowcopy) throws Exception;

    void addUsers(long roleID, Set users) throws Exception;

    void removeUsers(long roleID, Set users) throws Exception;

    /* 角色的各类权限, 数据集用户时由TableDataSyncDB给出同样的结构 */

    Set<RoleEntryPrivilege> findEntryPrivileges(long roleID) throws Exception;

    boolean updateEntryPrivileges(long roleID, List<EntryTypeAndID> addPrivileges, List<EntryTypeAndID> removePrivileges) throws Exception;

    Set<RoleESPrivilege> findESPrivileges(long roleID) throws Exception;

    boolean updateESPrivileges(long roleID, List<EntryTypeAndID> addPrivileges, List<EntryTypeAndID> removePrivileges) throws Exception;

    Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivileges(long roleID) throws Exception;

    /**
     * 每项为类型(1部门, 2企业角色)加部门或角色的id, 如"15", "2-3"
     */
    boolean updateDepAndCRolePrivileges(long roleID, List<String> addPrivileges, List<String> removePrivileges) throws Exception;

    Set<RoleModulePrivilege> findModulePrivileges(long roleID) throws Exception;

    boolean updateModulePrivileges(long roleID, List<RoleModulePrivilege> addPrivileges, List<RoleModulePrivilege> removePrivileges) throws Exception;

    Set<RoleHomePagePrivilege> findHomePagePrivileges(long roleID) throws Exception;

    boolean updateHomePagePrivileges(long roleID, List<RoleHomePagePrivilege> addPrivileges, List<RoleHomePagePrivilege> removePrivileges) throws Exception;

    Set<RoleTemplatePrivilege> findTemplatePrivileges(long roleID) throws Exception;

    boolean updateTemplatePrivileges(long roleID, List<RoleTemplatePrivilege> addPrivileges, List<RoleTemplatePrivilege> removePrivileges) throws Exception;

    Set<RoleDataConnectionPrivilege> findDataConnectionPrivileges(long roleID) throws Exception;

    boolean updateDataConnectionPrivileges(long roleID, List<String> addPrivileges, List<String> removePrivileges) throws Exception;

    Set<RelationObject> findPrivilegesWithPlateName(long roleID, String plateName) throws Exception;

    boolean updatePrivilegesWithPlateName(long roleID, List<RoleEntryPrivilege> addPrivileges, List<RoleEntryPrivilege> removePrivileges, String plateName) throws Exception;

    /**
     * 入口节点移动后, 刷新缓存中该角色入口权限的次序
     */
    void sortEntryPrivileges(long roleID, int moveType, long minorID, long moveTargetID) throws Exception;
}
