package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * 角色对某个目录入口的权限: 查看, 授权, 编辑
 */
public class RoleEntryPrivilege extends DAOBean {

    private long roleId;
    private int type;
    private long entryid;
    private long view;
    private long authorized;
    private long edit;

    public RoleEntryPrivilege() {
    }

    public RoleEntryPrivilege(long roleId, int type, long entryid, long view, long authorized, long edit) {
        this.roleId = roleId;
        this.type = type;
        this.entryid = entryid;
        this.view = view;
        this.authorized = authorized;
        this.edit = edit;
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

    public long getEntryid() {
        return entryid;
    }

    public void setEntryid(long entryid) {
        this.entryid = entryid;
    }

    public long getView() {
        return view;
    }

    public void setView(long view) {
        this.view = view;
    }

    public long getAuthorized() {
        return authorized;
    }

    public void setAuthorized(long authorized) {
        this.authorized = authorized;
    }

    public long getEdit() {
        return edit;
    }

    public void setEdit(long edit) {
        this.edit = edit;
    }

    protected int hashCode4Properties() {
        return (int) (id * 31 + roleId * 17 + entryid) + type;
    }

    public boolean equals4Properties(Object obj) {
        if (!(obj instanceof RoleEntryPrivilege)) {
            return false;
        }
        RoleEntryPrivilege p = (RoleEntryPrivilege) obj;
        return p.id == id && p.roleId == roleId && p.type == type && p.entryid == entryid
                && p.view == view && p.authorized == authorized && p.edit == edit;
    }
}
