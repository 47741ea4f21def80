package com.fr.fs.control.dao.tabledata;

import com.fr.fs.base.entity.Department;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.dao.DepartmentDAO;

import java.util.Iterator;
import java.util.List;

/**
 * 服务器数据集用户的部门, 来自数据集的部门列(树形数据集时带上级部门), 不能在平台里增删改
 */
public class TableDataDepartmentDAO implements DepartmentDAO {
    private static TableDataDepartmentDAO SC;

    public static TableDataDepartmentDAO getInstance() {
        if (SC == null) {
            SC = new TableDataDepartmentDAO();
        }
        return SC;
    }

    private TableDataDepartmentDAO() {
    }

    public void save(Department department) {
    }

    public boolean delete(Department department) {
        return false;
    }

    public boolean deleteByID(long departmentID) {
        return false;
    }

    public Department findByID(long departmentID) {
        return TableDataSyncDB.getInstance().findDepartmentByID(departmentID);
    }

    public List findAll() throws Exception {
        return TableDataSyncDB.getInstance().findAllDepartment();
    }

    public boolean updateDepartmentName(long departmentID, String name) {
        return false;
    }

    public Department findByNameAndPid(String name, long pid) throws Exception {
        return TableDataSyncDB.getInstance().findDepartmentByDPNameAndPid(name, pid);
    }

    public Iterator getUserAndPostIterator(long departmentID, boolean isShallowcopy) {
        return TableDataSyncDB.getInstance().findUserAndPostIterator(departmentID, isShallowcopy);
    }
}
