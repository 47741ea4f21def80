package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;

/**
 * 角色对某个数据连接的查看权限
 */
public class RoleDataConnectionPrivilege extends DAOBean {

    private long roleId;
    private String name;
    private long view;

    public RoleDataConnectionPrivilege() {
    }

    public RoleDataConnectionPrivilege(long roleId, String name, long view) {
        this.roleId = roleId;
        this.name = name;
        this.view = view;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getView() {
        return view;
    }

    public void setView(long view) {
        this.view = view;
    }

    protected int hashCode4Properties() {
        return (int) (id * 31 + roleId) * 17 + (name == null ? 0 : name.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof RoleDataConnectionPrivilege && ((RoleDataConnectionPrivilege) obj).id == id
                && ((RoleDataConnectionPrivilege) obj).roleId == roleId && ((RoleDataConnectionPrivilege) obj).view == view
                && ComparatorUtils.equals(((RoleDataConnectionPrivilege) obj).name, name);
    }
}
