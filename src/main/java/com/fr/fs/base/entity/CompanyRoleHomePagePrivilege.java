package com.fr.fs.base.entity;

public class CompanyRoleHomePagePrivilege extends RoleHomePagePrivilege {

    public CompanyRoleHomePagePrivilege() {
    }

    public CompanyRoleHomePagePrivilege(long id) {
        this.id = id;
    }
}
