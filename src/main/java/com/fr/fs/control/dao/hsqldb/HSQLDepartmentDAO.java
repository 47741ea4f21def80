/*
 * Stores Department rows through DataAccessObjectSession and reads them back by id, by name
 * together with pid, or all at once. Most methods make one call on a fresh session. deleteByID
 * runs in a transaction with foreign key checks suspended, and getUserAndPostIterator walks a
 * DAOHashSet over the department's user-post relation.
 */
package com.fr.fs.control.dao.hsqldb;

import com.fr.data.dao.DAOHashSet;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.EntityDAOConstants;
import com.fr.fs.control.dao.DepartmentDAO;
import com.fr.fs.dao.PlatformDataAccessObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HSQLDepartmentDAO extends PlatformDataAccessObject implements DepartmentDAO{
    /**
     * Created on the first getInstance call and reused afterwards, and the private constructor
     * keeps other code from making more instances.
     */
    private static HSQLDepartmentDAO SC;

    public static HSQLDepartmentDAO getInstance(){
        if(SC == null){
            SC = new HSQLDepartmentDAO();
        }
        return SC;
    }

    private HSQLDepartmentDAO(){
        super();
    }

    public void save(Department department) throws Exception{
        DataAccessObjectSession session = createSession();
        session.save(department);
    }

    public boolean delete(Department department) throws Exception{
        if(department == null){
            return false;
        }
        return this.deleteByID(department.getId());
    }

    /**
     * Negative ids return false. Foreign key checks are off only for this transactional delete and
     * are restored in finally, and a failure is rolled back and rethrown.
     */
    public boolean deleteByID(long departmentID) throws Exception {
        if(departmentID < 0){
            return false;
        }
        DataAccessObjectSession session = null;
        try{
            session = createSession();
            session.beginTransaction();
            session.setForeignKeyChecks(0);
            boolean result = session.deleteByPrimaryKey(Department.class, departmentID);
            session.commit();
            return result;
        }catch(Exception exp){
            rollbackSession(session);
            throw exp;
        }finally{
            if(session != null){
                session.setForeignKeyChecks(1);
            }
            closeSession(session);
        }
    }

    public Department findByID(long departmentID) throws Exception{
        DataAccessObjectSession session = createSession();
        return (Department)session.load(Department.class, departmentID);
    }

    public List findAll() throws Exception{
        DataAccessObjectSession session = createSession();
        return session.list(Department.class);
    }
    /**
     * Writes only the name column, and a negative id returns false without database access.
     */
    public boolean updateDepartmentName(long departmentID, String name) throws Exception{
        if(departmentID < 0){
            return false;
        }
        HashMap fieldValues = new HashMap();
        fieldValues.put("name", name);
        DataAccessObjectSession session = createSession();
        return session.update(Department.class, departmentID, fieldValues);
    }
    /**
     * Matches on both name and pid, with pid boxed as a Long for the field map. With several
     * matches the first is returned, and no match gives null.
     */
    public Department findByNameAndPid(String name, long pid) throws Exception{
        HashMap fieldValues = new HashMap();
        fieldValues.put("name", name);
        fieldValues.put("pid",  new Long(pid));
        DataAccessObjectSession session = createSession();
        List result = session.listByFieldValues(Department.class, fieldValues);
        if(result.isEmpty()){
            return null;
        }
        return (Department)result.get(0);
    }
    /**
     * 获取 DepartmentID 对应的部门之下的所有用户，以及与该用户发生业务关联的所有岗位
     * @param departmentID Department的ID
     * @param isShallowcopy 是否使用浅表复制算法
     * @return Iterator
     * @throws Exception
     */
    public Iterator getUserAndPostIterator(long departmentID, boolean isShallowcopy) throws Exception {
        // Returns null, not an empty iterator, for a negative id.
        if(departmentID < 0){
            return null;
        }
        DAOHashSet set = new DAOHashSet(
            createSession(),
            EntityDAOConstants.DEPARTMENT.USER_POST_RELATION_MAPPER,
            Department.class,
            new Long(departmentID)
        );
        return set.iterator(isShallowcopy);
    }
}
