package com.fr.fs.base.entity;

public class CustomRoleDataConnectionPrivilege extends RoleDataConnectionPrivilege {

    private String roleName;

    public CustomRoleDataConnectionPrivilege() {
    }

    public CustomRoleDataConnectionPrivilege(long id) {
        this.id = id;
    }

    public CustomRoleDataConnectionPrivilege(long roleId, String name, long view, String roleName) {
        super(roleId, name, view);
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
