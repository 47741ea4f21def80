package com.fr.fs.base.entity;

public class CustomRoleModulePrivilege extends RoleModulePrivilege {

    private String roleName;

    public CustomRoleModulePrivilege() {
    }

    public CustomRoleModulePrivilege(long id) {
        this.id = id;
    }

    public CustomRoleModulePrivilege(long roleid, long moduleid, long view, long authorized, String roleName) {
        super(roleid, moduleid, view, authorized);
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
