package com.fr.fs.base.entity;

public class CustomRoleDepAndCRolePrivilege extends RoleDepAndCRolePrivilege {

    private String roleName;

    public CustomRoleDepAndCRolePrivilege() {
    }

    public CustomRoleDepAndCRolePrivilege(long id) {
        this.id = id;
    }

    public CustomRoleDepAndCRolePrivilege(long roleid, int type, long deporcroleid, String roleName) {
        super(roleid, type, deporcroleid);
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
