package com.fr.fs.base.entity;

public class CompanyRoleTemplatePrivilege extends RoleTemplatePrivilege {

    public CompanyRoleTemplatePrivilege() {
    }

    public CompanyRoleTemplatePrivilege(long id) {
        this.id = id;
    }
}
