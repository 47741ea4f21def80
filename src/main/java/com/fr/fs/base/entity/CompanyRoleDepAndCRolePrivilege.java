package com.fr.fs.base.entity;

public class CompanyRoleDepAndCRolePrivilege extends RoleDepAndCRolePrivilege {

    public CompanyRoleDepAndCRolePrivilege() {
    }

    public CompanyRoleDepAndCRolePrivilege(long id) {
        this.id = id;
    }
}
