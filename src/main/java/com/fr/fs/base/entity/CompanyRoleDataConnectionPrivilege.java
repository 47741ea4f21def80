package com.fr.fs.base.entity;

public class CompanyRoleDataConnectionPrivilege extends RoleDataConnectionPrivilege {

    public CompanyRoleDataConnectionPrivilege() {
    }

    public CompanyRoleDataConnectionPrivilege(long id) {
        this.id = id;
    }
}
