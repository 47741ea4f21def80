package com.fr.fs.base.entity;

public class CompanyRoleEntryPrivilege extends RoleEntryPrivilege {

    public CompanyRoleEntryPrivilege() {
    }

    public CompanyRoleEntryPrivilege(long id) {
        this.id = id;
    }

    public CompanyRoleEntryPrivilege(long roleId, int type, long entryid, long view, long authorized, long edit) {
        super(roleId, type, entryid, view, authorized, edit);
    }
}
