package com.fr.fs.base.entity;

public class CustomRoleHomePagePrivilege extends RoleHomePagePrivilege {

    private String roleName;

    public CustomRoleHomePagePrivilege() {
    }

    public CustomRoleHomePagePrivilege(long id) {
        this.id = id;
    }

    public CustomRoleHomePagePrivilege(long roleid, long homepageid, long view, String roleName) {
        super(roleid, homepageid, view);
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
