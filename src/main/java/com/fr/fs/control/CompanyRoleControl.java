package com.fr.fs.control;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.dao.CompanyRoleDAO;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 企业角色(部门+岗位). 部门或岗位为"全部"时用下面两个保留的id
 */
public class CompanyRoleControl {
    private static final long DEPARTMENT_ALL_ID = 0L;
    private static final long POST_ALL_ID = 0L;

    private static CompanyRoleControl SC = new CompanyRoleControl();

    // 当前用户数据来源的DAO, 来源切换后reset
    private CompanyRoleDAO dao;

    public static CompanyRoleControl getInstance() {
        return SC;
    }

    private CompanyRoleControl() {
    }

    private synchronized CompanyRoleDAO getDAO() {
        if (dao == null) {
            dao = FSConfig.getProviderInstance().getControl().getCompanyRoleDAO();
        }
        return dao;
    }

    public synchronized void reset() {
        dao = null;
    }

    public long getDepartmentAllID() {
        return DEPARTMENT_ALL_ID;
    }

    public long getPostAllID() {
        return POST_ALL_ID;
    }

    public CompanyRole getJRole(long id) throws Exception {
        return getDAO().findByID(id);
    }

    /**
     * 部门与岗位都相同的企业角色
     */
    public List getJRole(long departmentID, long postID) throws Exception {
        return getDAO().findByPostAndDepartment(postID, new Long[]{departmentID});
    }

    /**
     * 设计器里选角色用的名字
     */
    public String[] getAllCompanyRole4Designer() throws Exception {
        List roles = getDAO().findAll();
        String[] names = new String[roles.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getCompanyRoleName(((CompanyRole) roles.get(i)).getId());
        }
        return names;
    }

    /**
     * 名字为部门显示名接着岗位名, 如"Sales"与"Manager"为"SalesManager"
     */
    public String getCompanyRoleName(long id) {
        try {
            CompanyRole role = getJRole(id);
            if (role == null) {
                return "";
            }
            return DepartmentControl.getInstance().getDepartmentShowName(role.getDepartmentId(), ",")
                    + PostControl.getInstance().getPostName(role.getPostId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 同部门同岗位的角色已存在时不再新增, 把已有角色的id给role, 返回false
     */
    public boolean addCompanyRole(CompanyRole role) throws Exception {
        List old = getJRole(role.getDepartmentId(), role.getPostId());
        if (old != null && !old.isEmpty()) {
            role.setId(((CompanyRole) old.get(0)).getId());
            return false;
        }
        getDAO().save(role);
        CompanyRoleCacheImpl.getInstance().cacheNew(role);
        UserCacheImpl.getInstance().refreshAfterUpdateJRole(role);
        return true;
    }

    public List findAllCompanyRole() throws Exception {
        return getDAO().findAll();
    }

    public boolean updateHomePagePrivileges(long roleID, List<RoleHomePagePrivilege> add, List<RoleHomePagePrivilege> remove) throws Exception {
        boolean result = getDAO().updateHomePagePrivileges(roleID, add, remove);
        CompanyRoleCacheImpl.getInstance().refreshHomePagePrivileges(roleID, getDAO().findHomePagePrivileges(roleID));
        return result;
    }

    public boolean deleteCompanyRole(long id) throws Exception {
        boolean result = getDAO().deleteByID(id);
        CompanyRoleCacheImpl.getInstance().removeCache(id);
        UserCacheImpl.getInstance().refreshAfterDeleteCompanyRole(id);
        return result;
    }

    /**
     * 属于这个企业角色的用户id: 在该部门有该岗位的用户
     */
    public Set<Long> getUsersID(long id) throws Exception {
        Set<Long> ids = new HashSet<Long>();
        CompanyRole role = getJRole(id);
        Set users = role == null ? null : FSConfig.getProviderInstance().getControl().getUserDAO().getUserSet(role.getDepartmentId(), role.getPostId());
        for (Iterator it = users == null ? null : users.iterator(); it != null && it.hasNext(); ) {
            ids.add(UserControl.toID(it.next()));
        }
        return ids;
    }
}
