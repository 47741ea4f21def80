package com.fr.fs.control.dao.tabledata;

import com.fr.data.dao.RelationObject;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.cache.tabledata.TableDataSyncDBProvider;
import com.fr.fs.control.dao.CompanyRoleDAO;

import java.util.List;
import java.util.Set;

/**
 * 服务器数据集用户的企业角色: 部门与职位来自数据集, 角色及其权限存在fsconfig.xml里
 */
public class TableDataCompanyRoleDAO implements CompanyRoleDAO {
    private static TableDataCompanyRoleDAO SC;

    public static TableDataCompanyRoleDAO getInstance() {
        if (SC == null) {
            SC = new TableDataCompanyRoleDAO();
        }
        return SC;
    }

    private TableDataCompanyRoleDAO() {
    }

    private TableDataSyncDBProvider db() {
        return TableDataSyncDB.getInstance();
    }

    public void save(CompanyRole role) throws Exception {
        db().saveJRole(role);
        TableDataCustomRoleDAO.writeConfig(true);
    }

    public boolean delete(CompanyRole role) {
        return false;
    }

    public boolean deleteByID(long roleID) {
        return false;
    }

    public boolean update(long roleID, Department department, Post post) {
        return false;
    }

    public CompanyRole findByID(long roleID) {
        return db().findJRoleByCompanyRoleID(roleID);
    }

    public List findAll() {
        return db().findAllJRole();
    }

    public List findByPost(Post post) {
        return db().findJRoleByPost(post);
    }

    public List findByDepartment(Long departmentId) {
        return db().findJRoleByDepartment(departmentId);
    }

    public List findByPostAndDepartment(Long postId, Long[] departmentId) {
        return db().findJRoleByPostAndDepartment(postId, departmentId);
    }

    public Set<RoleEntryPrivilege> findEntryPrivileges(long roleID) {
        return db().findEntryPrivilegesByJRoleId(roleID);
    }

    public boolean updateEntryPrivileges(long roleID, List<EntryTypeAndID> addPrivileges, List<EntryTypeAndID> removePrivileges) throws Exception {
        return TableDataCustomRoleDAO.writeConfig(db().updateJRoleEntryPrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleESPrivilege> findESPrivileges(long roleID) {
        return db().findESPrivilegesByJRoleId(roleID);
    }

    public boolean updateESPrivileges(long roleID, List<EntryTypeAndID> addPrivileges, List<EntryTypeAndID> removePrivileges) throws Exception {
        return TableDataCustomRoleDAO.writeConfig(db().updateJRoleESPrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivileges(long roleID) {
        return db().findDepAndCRolePrivilegeByCompanyRoleId(roleID);
    }

    public boolean updateDepAndCRolePrivileges(long roleID, List<String> addPrivileges, List<String> removePrivileges) throws Exception {
        return TableDataCustomRoleDAO.writeConfig(db().updateCompanyRoleDepAndCRolePrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleModulePrivilege> findModulePrivileges(long roleID) throws Exception {
        return db().findModulePrivilegesByJRoleId(roleID);
    }

    public boolean updateModulePrivileges(long roleID, List<RoleModulePrivilege> addPrivileges, List<RoleModulePrivilege> removePrivileges) throws Exception {
        return TableDataCustomRoleDAO.writeConfig(db().updateJRoleModulePrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleHomePagePrivilege> findHomePagePrivileges(long roleID) throws Exception {
        return db().findHomePagePrivilegesByJRoleId(roleID);
    }

    public boolean updateHomePagePrivileges(long roleID, List<RoleHomePagePrivilege> addPrivileges, List<RoleHomePagePrivilege> removePrivileges) throws Exception {
        return TableDataCustomRoleDAO.writeConfig(db().updateJRoleHomePagePrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleTemplatePrivilege> findTemplatePrivileges(long roleID) {
        return db().findTemplatePrivilegeByCompanyRoleId(roleID);
    }

    public boolean updateTemplatePrivileges(long roleID, List<RoleTemplatePrivilege> addPrivileges, List<RoleTemplatePrivilege> removePrivileges) throws Exception {
        return TableDataCustomRoleDAO.writeConfig(db().updateJRoleTemplatePrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleDataConnectionPrivilege> findDataConnectionPrivileges(long roleID) {
        return db().findDataConnectionPrivilegesByCompanyRoleId(roleID);
    }

    public boolean updateDataConnectionPrivileges(long roleID, List<String> addPrivileges, List<String> removePrivileges) throws Exception {
        return TableDataCustomRoleDAO.writeConfig(db().updateJRoleDataConnectionPrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RelationObject> findPrivilegesWithPlateName(long roleID, String plateName) throws Exception {
        return db().findPrivilegesByCompanyRoleIDWithPlateName(roleID, plateName);
    }

    public boolean updatePrivilegesWithPlateName(long roleID, List<RoleEntryPrivilege> addPrivileges, List<RoleEntryPrivilege> removePrivileges, String plateName) throws Exception {
        return TableDataCustomRoleDAO.writeConfig(db().updateCompanyRolePlatePrivileges(roleID, addPrivileges, removePrivileges, plateName));
    }

    public void sortEntryPrivileges(long roleID, int moveType, long minorID, long moveTargetID) {
        CompanyRoleCacheImpl.getInstance().refreshEntryPrivileges(roleID, moveType, minorID, moveTargetID);
    }
}
