package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;

/**
 * 角色对模板路径的权限: 分页预览, 填报, 设计
 */
public class RoleTemplatePrivilege extends DAOBean {

    private long roleId;
    private String path;
    private long page;
    private long write;
    private long design;

    public RoleTemplatePrivilege() {
    }

    public RoleTemplatePrivilege(long roleId, String path, long page, long write, long design) {
        this.roleId = roleId;
        this.path = path;
        this.page = page;
        this.write = write;
        this.design = design;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getWrite() {
        return write;
    }

    public void setWrite(long write) {
        this.write = write;
    }

    public long getDesign() {
        return design;
    }

    public void setDesign(long design) {
        this.design = design;
    }

    protected int hashCode4Properties() {
        return (int) (id * 31 + roleId) * 17 + (path == null ? 0 : path.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        if (!(obj instanceof RoleTemplatePrivilege)) {
            return false;
        }
        RoleTemplatePrivilege p = (RoleTemplatePrivilege) obj;
        return p.id == id && p.roleId == roleId && ComparatorUtils.equals(p.path, path)
                && p.page == page && p.write == write && p.design == design;
    }
}
