package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * 角色对管理模块的权限: 查看与授权
 */
public class RoleModulePrivilege extends DAOBean {

    private long roleid;
    private long moduleid;
    private long view;
    private long authorized;

    public RoleModulePrivilege() {
    }

    public RoleModulePrivilege(long roleid, long moduleid, long view, long authorized) {
        this.roleid = roleid;
        this.moduleid = moduleid;
        this.view = view;
        this.authorized = authorized;
    }

    public long getRoleId() {
        return roleid;
    }

    public void setRoleId(long roleid) {
        this.roleid = roleid;
    }

    public long getModuleid() {
        return moduleid;
    }

    public void setModuleid(long moduleid) {
        this.moduleid = moduleid;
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

    protected int hashCode4Properties() {
        return (int) (id * 31 + roleid * 17 + moduleid);
    }

    public boolean equals4Properties(Object obj) {
        if (!(obj instanceof RoleModulePrivilege)) {
            return false;
        }
        RoleModulePrivilege p = (RoleModulePrivilege) obj;
        return p.id == id && p.roleid == roleid && p.moduleid == moduleid && p.view == view && p.authorized == authorized;
    }
}
