/*
 * Provides the department cache as one provider per JVM, picked on first use by cluster role.
 * getInstance and initCacheImpl use the same double-checked locking on a volatile field: a leader
 * registers a local instance with RPC.registerSkeleton, a member uses RPC.getProxy for the main
 * service IP, and any other state builds a local instance. Every method forwards to the matching
 * static method of DepartmentCache and returns its result unchanged.
 */
package com.fr.fs.cache;

import com.fr.cluster.rpc.RPC;
import com.fr.file.BaseClusterHelper;
import com.fr.fs.base.entity.Department;

public class DepartmentCacheImpl implements DepartmentCacheProvider{

    /**
     * Never reset in this class, so the first cluster-state reading decides the provider. It is
     * volatile for the unlocked check in getInstance.
     */
    private static volatile DepartmentCacheProvider departmentCacheProvider ;

    public static DepartmentCacheProvider getInstance(){
        if (departmentCacheProvider == null) {
            initCacheImpl();
        }
        return departmentCacheProvider;
    }

    /**
     * The inner null check under the class lock ensures only one instance is created, and
     * registered once on a leader, even if several threads arrive together.
     */
    private synchronized static void initCacheImpl(){
        if (departmentCacheProvider != null) {
            return;
        }
        switch (BaseClusterHelper.getClusterState()) {
            case LEADER:
                departmentCacheProvider = new DepartmentCacheImpl();
                RPC.registerSkeleton(departmentCacheProvider);
                break;
            // A member holds only the proxy for the main service IP, not a local
            // DepartmentCacheImpl.
            case MEMBER:
                String ip = BaseClusterHelper.getMainServiceIP();
                departmentCacheProvider = (DepartmentCacheProvider) RPC.getProxy(DepartmentCacheImpl.class, ip);
                break;
            default:
                departmentCacheProvider = new DepartmentCacheImpl();
        }
    }

    public void initCacheTree() {
        DepartmentCache.initCacheTree();
    }

    public void reInit() {
        DepartmentCache.reInit();
    }

    public void clearCache() throws Exception {
        DepartmentCache.clearCache();
    }

    public void cache(Department department) {
        DepartmentCache.cache(department);
    }

    public void cacheNewName(long id, String newName) {
        DepartmentCache.cacheNewName(id, newName);
    }

    public DepartmentTreeNode getRootNode() {
        return DepartmentCache.getRootNode();
    }

    public Department getDepartment(long id) {
        return DepartmentCache.getDepartment(id);
    }

    public Long[] getDpidsByPid(long id) {
        return DepartmentCache.getDpidsByPid(id);
    }

    public Department getDepartmentByNameAndPid(String name, long pid) {
        return DepartmentCache.getDepartmentByNameAndPid(name, pid);
    }

    public String getShowDepartmentName(long did, String defaultName) {
        return DepartmentCache.getShowDepartmentName(did, defaultName);
    }

    public Long[] getDepartmentPath(long did) {
        return DepartmentCache.getDepartmentPath(did);
    }

    /**
     * Returns whatever boolean DepartmentCache.removeCache reports, and passes on its exceptions
     * unchanged.
     */
    public boolean removeCache(long id) throws Exception {
        return DepartmentCache.removeCache(id);
    }
}
