package com.fr.fs.control;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.DepartmentCacheImpl;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.dao.DepartmentDAO;
import com.fr.json.JSONArray;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 部门
 */
public class DepartmentControl {
    private static DepartmentControl SC = new DepartmentControl();

    public static DepartmentControl getInstance() {
        return SC;
    }

    private DepartmentControl() {
    }

    private DepartmentDAO getDAO() {
        return FSConfig.getProviderInstance().getControl().getDepartmentDAO();
    }

    /**
     * 同一上级下已有同名部门时不再新增, 把已有部门的id给department, 返回false
     */
    public boolean addDepartment(Department department) throws Exception {
        Department old = getDAO().findByNameAndPid(department.getName(), department.getPid());
        if (old != null) {
            department.setId(old.getId());
            return false;
        }
        getDAO().save(department);
        DepartmentCacheImpl.getInstance().cache(department);
        return true;
    }

    /**
     * 删除部门, 它的下级部门及这些部门的企业角色
     */
    public boolean deleteDepartment(long id) throws Exception {
        Long[] children = getDpidsByPid(id);
        for (int i = 0; i < children.length; i++) {
            deleteDepartment(children[i]);
        }
        List roles = FSConfig.getProviderInstance().getControl().getCompanyRoleDAO().findByDepartment(id);
        for (int i = 0; roles != null && i < roles.size(); i++) {
            CompanyRoleControl.getInstance().deleteCompanyRole(((CompanyRole) roles.get(i)).getId());
        }
        UserCacheImpl.getInstance().refreshAfterDelDepartment(id);
        DepartmentCacheImpl.getInstance().removeCache(id);
        return getDAO().deleteByID(id);
    }

    /**
     * 所有部门的信息
     *
     * @param withAll 是否包括"全部部门"
     */
    public JSONArray getAllDepartmentInfo(boolean withAll) throws Exception {
        JSONArray array = new JSONArray();
        List list = getDAO().findAll();
        for (int i = 0; i < list.size(); i++) {
            Department department = (Department) list.get(i);
            if (withAll || department.getId() != CompanyRoleControl.getInstance().getDepartmentAllID()) {
                array.put(department.createJSONConfig());
            }
        }
        return array;
    }

    /**
     * 从顶层部门到该部门的名字, 以separator相连; 没有这个部门时为空字符串
     */
    public String getDepartmentShowName(long id, String separator) {
        Long[] path = DepartmentCacheImpl.getInstance().getDepartmentPath(id);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.length; i++) {
            sb.append(i == 0 ? "" : separator).append(DepartmentCacheImpl.getInstance().getDepartment(path[i]).getName());
        }
        return sb.toString();
    }

    public Long[] getDpidsByPid(long pid) {
        return DepartmentCacheImpl.getInstance().getDpidsByPid(pid);
    }

    /**
     * 部门与岗位下的用户, 每项为用户信息加上"userid"
     */
    public JSONArray getUserInfoByDepartAndPost(long departmentID, long postID) throws Exception {
        JSONArray array = new JSONArray();
        Set users = FSConfig.getProviderInstance().getControl().getUserDAO().getUserSet(departmentID, postID);
        for (Iterator it = users == null ? null : users.iterator(); it != null && it.hasNext(); ) {
            long userID = UserControl.toID(it.next());
            User user = UserCacheImpl.getInstance().getUserById(userID);
            if (user != null) {
                array.put(user.createUnEditInfoJSONConfig().put("userid", userID));
            }
        }
        return array;
    }
}
