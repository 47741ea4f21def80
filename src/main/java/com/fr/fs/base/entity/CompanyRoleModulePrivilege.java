package com.fr.fs.base.entity;

public class CompanyRoleModulePrivilege extends RoleModulePrivilege {

    public CompanyRoleModulePrivilege() {
    }

    public CompanyRoleModulePrivilege(long id) {
        this.id = id;
    }
}
