package com.fr.fs.base.entity;

public class CustomRoleESPrivilege extends RoleESPrivilege {

    public CustomRoleESPrivilege() {
    }

    public CustomRoleESPrivilege(long id) {
        this.id = id;
    }
}
