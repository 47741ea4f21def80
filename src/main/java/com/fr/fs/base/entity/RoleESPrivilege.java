package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * 角色的ES权限: 类型与入口id
 */
public class RoleESPrivilege extends DAOBean {

    private long roleId;
    private int type;
    private long entryid;

    public RoleESPrivilege() {
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEntryID() {
        return entryid;
    }

    public void setEntryID(long entryid) {
        this.entryid = entryid;
    }

    protected int hashCode4Properties() {
        return (int) (id * 31 + roleId * 17 + entryid) + type;
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof RoleESPrivilege && ((RoleESPrivilege) obj).id == id && ((RoleESPrivilege) obj).roleId == roleId
                && ((RoleESPrivilege) obj).type == type && ((RoleESPrivilege) obj).entryid == entryid;
    }
}
