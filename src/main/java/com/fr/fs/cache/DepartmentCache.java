package com.fr.fs.cache;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.Department;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门树缓存, 部门id -> 树节点
 */
public class DepartmentCache {
    private static DepartmentTreeNode root;
    private static Map<Long, DepartmentTreeNode> nodeMap = new HashMap<Long, DepartmentTreeNode>();

    private DepartmentCache() {
    }

    public static synchronized void initCacheTree() {
        if (root != null) {
            return;
        }
        root = new DepartmentTreeNode(null);
        nodeMap.clear();
        nodeMap.put(-1L, root);
        try {
            List list = FSConfig.getProviderInstance().getControl().getDepartmentDAO().findAll();
            for (int i = 0; i < list.size(); i++) {
                Department department = (Department) list.get(i);
                nodeMap.put(department.getId(), new DepartmentTreeNode(department));
            }
            for (int i = 0; i < list.size(); i++) {
                addToParent(nodeMap.get(((Department) list.get(i)).getId()));
            }
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }

    public static synchronized void reInit() {
        clearCache();
        initCacheTree();
    }

    public static synchronized void clearCache() {
        root = null;
        nodeMap.clear();
    }

    public static synchronized void cache(Department department) {
        initCacheTree();
        DepartmentTreeNode node = nodeMap.get(department.getId());
        if (node == null) {
            node = new DepartmentTreeNode(department);
            nodeMap.put(department.getId(), node);
        } else {
            node.setDepartment(department);
            if (node.getParent() != null) {
                node.getParent().removeChild(node);
            }
        }
        addToParent(node);
    }

    /**
     * 挂到上级部门下; 上级不存在的(如"全部部门")不在树上, 只能按id找到
     */
    private static void addToParent(DepartmentTreeNode node) {
        DepartmentTreeNode parent = nodeMap.get(node.getDepartment().getPid());
        if (parent != null && parent != node) {
            parent.addChild(node);
        }
    }

    public static synchronized void cacheNewName(long id, String newName) {
        Department department = getDepartment(id);
        if (department != null) {
            department.setName(newName);
        }
    }

    public static synchronized DepartmentTreeNode getRootNode() {
        initCacheTree();
        return root;
    }

    public static synchronized Department getDepartment(long id) {
        initCacheTree();
        DepartmentTreeNode node = nodeMap.get(id);
        return node == null ? null : node.getDepartment();
    }

    /**
     * 直接下级部门的id
     */
    public static synchronized Long[] getDpidsByPid(long id) {
        initCacheTree();
        DepartmentTreeNode node = nodeMap.get(id);
        if (node == null) {
            return new Long[0];
        }
        Long[] ids = new Long[node.getChildren().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = node.getChildren().get(i).getId();
        }
        return ids;
    }

    public static synchronized Department getDepartmentByNameAndPid(String name, long pid) {
        initCacheTree();
        DepartmentTreeNode node = nodeMap.get(pid);
        if (node != null) {
            for (DepartmentTreeNode child : node.getChildren()) {
                if (ComparatorUtils.equals(child.getDepartment().getName(), name)) {
                    return child.getDepartment();
                }
            }
        }
        return null;
    }

    /**
     * 显示名: 从顶层部门到该部门的名字, 以","相连; 找不到就用defaultName
     */
    public static synchronized String getShowDepartmentName(long did, String defaultName) {
        Long[] path = getDepartmentPath(did);
        if (path.length == 0) {
            return defaultName;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.length; i++) {
            sb.append(i == 0 ? "" : ",").append(getDepartment(path[i]).getName());
        }
        return sb.toString();
    }

    /**
     * 从顶层部门到该部门的id
     */
    public static synchronized Long[] getDepartmentPath(long did) {
        initCacheTree();
        List<Long> path = new ArrayList<Long>();
        for (DepartmentTreeNode node = nodeMap.get(did); node != null && node != root; node = node.getParent()) {
            path.add(0, node.getId());
        }
        return path.toArray(new Long[path.size()]);
    }

    /**
     * 去掉部门及其下级部门
     */
    public static synchronized boolean removeCache(long id) {
        initCacheTree();
        DepartmentTreeNode node = nodeMap.get(id);
        if (node == null || node == root) {
            return false;
        }
        if (node.getParent() != null) {
            node.getParent().removeChild(node);
        }
        removeNode(node);
        return true;
    }

    private static void removeNode(DepartmentTreeNode node) {
        nodeMap.remove(node.getId());
        for (DepartmentTreeNode child : node.getChildren()) {
            removeNode(child);
        }
    }
}
