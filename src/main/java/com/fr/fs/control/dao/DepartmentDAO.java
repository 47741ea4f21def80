package com.fr.fs.control.dao;

import com.fr.fs.base.entity.Department;

import java.util.Iterator;
import java.util.List;

/**
 * 部门的数据访问
 */
public interface DepartmentDAO {

    void save(Department department) throws Exception;

    boolean delete(Department department) throws Exception;

    boolean deleteByID(long departmentID) throws Exception;

    Department findByID(long departmentID) throws Exception;

    List findAll() throws Exception;

    boolean updateDepartmentName(long departmentID, String name) throws Exception;

    Department findByNameAndPid(String name, long pid) throws Exception;

    Iterator getUserAndPostIterator(long departmentID, boolean isShallowcopy) throws Exception;
}
