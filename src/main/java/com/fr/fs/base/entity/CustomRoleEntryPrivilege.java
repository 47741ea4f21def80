package com.fr.fs.base.entity;

/**
 * roleName不入库, 只有表数据同步的角色(按名字对应)用到
 */
public class CustomRoleEntryPrivilege extends RoleEntryPrivilege {

    private String roleName;

    public CustomRoleEntryPrivilege() {
    }

    public CustomRoleEntryPrivilege(long id) {
        this.id = id;
    }

    public CustomRoleEntryPrivilege(long roleId, int type, long entryid, long view, long authorized, long edit) {
        super(roleId, type, entryid, view, authorized, edit);
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
