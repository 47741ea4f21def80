package com.fr.fs.control.dao.tabledata;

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
import com.fr.fs.cache.CustomRoleCacheImpl;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.cache.tabledata.TableDataSyncDBProvider;
import com.fr.fs.control.dao.CustomRoleDAO;

import java.util.List;
import java.util.Set;

/**
 * 服务器数据集用户的自定义角色: 数据集角色列里的角色, 以及平台里新建的角色; 新建的角色, 角色的用户与权限存在fsconfig.xml里.
 * 数据集里的角色每次读入时id可能不同, 它们的权限按角色名找.
 */
public class TableDataCustomRoleDAO implements CustomRoleDAO {
    private static TableDataCustomRoleDAO SC;

    public static TableDataCustomRoleDAO getInstance() {
        if (SC == null) {
            SC = new TableDataCustomRoleDAO();
        }
        return SC;
    }

    private TableDataCustomRoleDAO() {
    }

    /**
     * 改动后把fsconfig.xml(含用户数据控制的各个表)写回
     */
    static boolean writeConfig(boolean result) throws Exception {
        FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance());
        return result;
    }

    private TableDataSyncDBProvider db() {
        return TableDataSyncDB.getInstance();
    }

    /**
     * 数据集里的角色的名字, 其它角色为null
     */
    private String syncRoleName(long roleID) throws Exception {
        CustomRole role = roleID > TableDataSyncDB.SYNCROLEIDSTARTINGID ? null : findByID(roleID);
        return role == null ? null : role.getRolename();
    }

    public void save(CustomRole role) throws Exception {
        writeConfig(db().addSRole(role));
    }

    public boolean delete(CustomRole role) throws Exception {
        return role != null && deleteByID(role.getId());
    }

    public boolean deleteByID(long roleID) throws Exception {
        CustomRole role = findByID(roleID);
        return role != null && writeConfig(db().removeSRole(role));
    }

    public CustomRole findByID(long roleID) throws Exception {
        return db().findSRoleBySRoleID(roleID);
    }

    public boolean updateRoleName(long roleID, String roleName) throws Exception {
        return writeConfig(db().updateSRoleName(roleID, roleName));
    }

    public List findAll() throws Exception {
        return db().findAllSRole();
    }

    public CustomRole findByRoleName(String roleName) throws Exception {
        return db().findSRoleBySRoleName(roleName);
    }

    public Set getUserSet(long roleID, boolean isShallowcopy) throws Exception {
        return db().findUserSetBySRoleId(roleID, isShallowcopy);
    }

    public void addUsers(long roleID, Set users) throws Exception {
        CustomRole role = findByID(roleID);
        if (role != null) {
            db().addUsersToSRole(role, users);
            writeConfig(true);
        }
    }

    public void removeUsers(long roleID, Set users) throws Exception {
        CustomRole role = findByID(roleID);
        if (role != null) {
            db().removeUsersFromSRole(users, role);
            writeConfig(true);
        }
    }

    public Set<RoleEntryPrivilege> findEntryPrivileges(long roleID) throws Exception {
        String name = syncRoleName(roleID);
        return name == null ? db().findEntryPrivilegesBySRoleId(roleID) : db().findEntryPrivilegesBySRoleName(name);
    }

    public boolean updateEntryPrivileges(long roleID, List<EntryTypeAndID> addPrivileges, List<EntryTypeAndID> removePrivileges) throws Exception {
        return writeConfig(db().updateSRoleEntryPrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleESPrivilege> findESPrivileges(long roleID) {
        return db().findESPrivilegesBySRoleId(roleID);
    }

    public boolean updateESPrivileges(long roleID, List<EntryTypeAndID> addPrivileges, List<EntryTypeAndID> removePrivileges) throws Exception {
        return writeConfig(db().updateSRoleESPrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleDepAndCRolePrivilege> findDepAndCRolePrivileges(long roleID) throws Exception {
        String name = syncRoleName(roleID);
        return name == null ? db().findDepAndCRolePrivilegeByCustomRoleId(roleID) : db().findDepAndCRolePrivilegeByCustomRoleName(name);
    }

    public boolean updateDepAndCRolePrivileges(long roleID, List<String> addPrivileges, List<String> removePrivileges) throws Exception {
        return writeConfig(db().updateCustomRoleDepAndCRolePrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleModulePrivilege> findModulePrivileges(long roleID) throws Exception {
        String name = syncRoleName(roleID);
        return name == null ? db().findModulePrivilegesBySRoleId(roleID) : db().findModulePrivilegeBySRoleName(name);
    }

    public boolean updateModulePrivileges(long roleID, List<RoleModulePrivilege> addPrivileges, List<RoleModulePrivilege> removePrivileges) throws Exception {
        return writeConfig(db().updateSRoleModulePrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleHomePagePrivilege> findHomePagePrivileges(long roleID) throws Exception {
        String name = syncRoleName(roleID);
        return name == null ? db().findHomePagePrivilegesBySRoleId(roleID) : db().findHomePagePrivilegeBySRoleName(name);
    }

    public boolean updateHomePagePrivileges(long roleID, List<RoleHomePagePrivilege> addPrivileges, List<RoleHomePagePrivilege> removePrivileges) throws Exception {
        return writeConfig(db().updateSRoleHomePagePrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleTemplatePrivilege> findTemplatePrivileges(long roleID) throws Exception {
        String name = syncRoleName(roleID);
        return name == null ? db().findTemplatePrivilegeByCustomRoleId(roleID) : db().findTemplatePrivilegeByCustomRoleName(name);
    }

    public boolean updateTemplatePrivileges(long roleID, List<RoleTemplatePrivilege> addPrivileges, List<RoleTemplatePrivilege> removePrivileges) throws Exception {
        return writeConfig(db().updateSRoleTemplatePrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RoleDataConnectionPrivilege> findDataConnectionPrivileges(long roleID) throws Exception {
        String name = syncRoleName(roleID);
        return name == null ? db().findDataConnectionPrivilegesByCustomRoleId(roleID) : db().findDataConnectionPrivilegesByCustomRoleName(name);
    }

    public boolean updateDataConnectionPrivileges(long roleID, List<String> addPrivileges, List<String> removePrivileges) throws Exception {
        return writeConfig(db().updateSRoleDataConnectionPrivileges(roleID, addPrivileges, removePrivileges));
    }

    public Set<RelationObject> findPrivilegesWithPlateName(long roleID, String plateName) throws Exception {
        return db().findPrivilegesByCustomRoleIDWithPlateName(roleID, plateName);
    }

    public boolean updatePrivilegesWithPlateName(long roleID, List<RoleEntryPrivilege> addPrivileges, List<RoleEntryPrivilege> removePrivileges, String plateName) throws Exception {
        return writeConfig(db().updateCustomRolePlatePrivileges(roleID, addPrivileges, removePrivileges, plateName));
    }

    public void sortEntryPrivileges(long roleID, int moveType, long minorID, long moveTargetID) {
        CustomRoleCacheImpl.getInstance().refreshEntryPrivileges(roleID, moveType, minorID, moveTargetID);
    }
}
