package com.fr.fs.base.entity;

public class CompanyRoleESPrivilege extends RoleESPrivilege {

    public CompanyRoleESPrivilege() {
    }

    public CompanyRoleESPrivilege(long id) {
        this.id = id;
    }
}
