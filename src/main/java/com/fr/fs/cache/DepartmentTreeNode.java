package com.fr.fs.cache;

import com.fr.fs.base.entity.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门树的节点, 根节点(id -1)没有部门
 */
public class DepartmentTreeNode {
    private Department department;
    private DepartmentTreeNode parent;
    private List<DepartmentTreeNode> children = new ArrayList<DepartmentTreeNode>();

    public DepartmentTreeNode(Department department) {
        this.department = department;
    }

    public long getId() {
        return department == null ? -1 : department.getId();
    }

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public DepartmentTreeNode getParent() {
        return parent;
    }

    public List<DepartmentTreeNode> getChildren() {
        return children;
    }

    public void addChild(DepartmentTreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public void removeChild(DepartmentTreeNode child) {
        children.remove(child);
        child.parent = null;
    }
}
