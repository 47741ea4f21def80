package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * 角色可管理的部门(type 1)或企业角色(type 2)
 */
public class RoleDepAndCRolePrivilege extends DAOBean {

    private long roleid;
    private int type;
    private long deporcroleid;

    public RoleDepAndCRolePrivilege() {
    }

    public RoleDepAndCRolePrivilege(long roleid, int type, long deporcroleid) {
        this.roleid = roleid;
        this.type = type;
        this.deporcroleid = deporcroleid;
    }

    public long getRoleid() {
        return roleid;
    }

    public void setRoleid(long roleid) {
        this.roleid = roleid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDeporcroleid() {
        return deporcroleid;
    }

    public void setDeporcroleid(long deporcroleid) {
        this.deporcroleid = deporcroleid;
    }

    protected int hashCode4Properties() {
        return (int) (id * 31 + roleid * 17 + deporcroleid) + type;
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof RoleDepAndCRolePrivilege && ((RoleDepAndCRolePrivilege) obj).id == id
                && ((RoleDepAndCRolePrivilege) obj).roleid == roleid && ((RoleDepAndCRolePrivilege) obj).type == type
                && ((RoleDepAndCRolePrivilege) obj).deporcroleid == deporcroleid;
    }
}
