package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * 角色对首页的查看权限
 */
public class RoleHomePagePrivilege extends DAOBean {

    private long roleid;
    private long homepageid;
    private long view;

    public RoleHomePagePrivilege() {
    }

    public RoleHomePagePrivilege(long roleid, long homepageid, long view) {
        this.roleid = roleid;
        this.homepageid = homepageid;
        this.view = view;
    }

    public long getRoleId() {
        return roleid;
    }

    public void setRoleId(long roleid) {
        this.roleid = roleid;
    }

    public long getHomePageId() {
        return homepageid;
    }

    public void setHomePageId(long homepageid) {
        this.homepageid = homepageid;
    }

    public long getView() {
        return view;
    }

    public void setView(long view) {
        this.view = view;
    }

    protected int hashCode4Properties() {
        return (int) (id * 31 + roleid * 17 + homepageid);
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof RoleHomePagePrivilege && ((RoleHomePagePrivilege) obj).id == id
                && ((RoleHomePagePrivilege) obj).roleid == roleid && ((RoleHomePagePrivilege) obj).homepageid == homepageid
                && ((RoleHomePagePrivilege) obj).view == view;
    }
}
