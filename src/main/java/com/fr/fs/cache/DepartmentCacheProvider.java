package com.fr.fs.cache;

import com.fr.fs.base.entity.Department;

/**
 * DepartmentCache的接口, 集群时由主机提供
 */
public interface DepartmentCacheProvider {

    void initCacheTree();

    void reInit();

    void clearCache() throws Exception;

    void cache(Department department);

    void cacheNewName(long id, String newName);

    DepartmentTreeNode getRootNode();

    Department getDepartment(long id);

    Long[] getDpidsByPid(long id);

    Department getDepartmentByNameAndPid(String name, long pid);

    String getShowDepartmentName(long did, String defaultName);

    Long[] getDepartmentPath(long did);

    boolean removeCache(long id) throws Exception;
}
