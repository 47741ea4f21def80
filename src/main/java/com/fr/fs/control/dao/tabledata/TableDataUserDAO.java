package com.fr.fs.control.dao.tabledata;

import com.fr.data.dao.ClassArrayKey;
import com.fr.data.dao.DAOBean;
import com.fr.data.dao.RelationObject;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.Job;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.dao.UserDAO;
import com.fr.privilege.providers.dao.PasswordValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 服务器数据集里的用户: 用户, 密码与职务来自数据集, 不能在平台里增删改; 自定义角色存在fsconfig.xml里
 */
public class TableDataUserDAO implements UserDAO {
    private static TableDataUserDAO SC;

    public static TableDataUserDAO getInstance() {
        if (SC == null) {
            SC = new TableDataUserDAO();
        }
        return SC;
    }

    private TableDataUserDAO() {
    }

    public void save(User user) {
    }

    public boolean delete(User user) {
        return false;
    }

    public boolean deleteByID(long id) {
        return false;
    }

    public User findByID(long id) {
        return TableDataSyncDB.getInstance().findUserByUserId(id);
    }

    public List findAll() {
        return TableDataSyncDB.getInstance().findAllUser();
    }

    public List findAllSortByUserName() {
        List<User> users = new ArrayList<User>(TableDataSyncDB.getInstance().findAllUser());
        Collections.sort(users, new Comparator<User>() {
            public int compare(User a, User b) {
                return a.getUsername().compareTo(b.getUsername());
            }
        });
        return users;
    }

    public boolean update(long id, String username, String password, String realname) {
        return false;
    }

    public boolean update(long id, boolean male, Date birthday, String mobile, String email) {
        return false;
    }

    public boolean update(long id, String username, String password, String realname, String mobile, String email) {
        return false;
    }

    public boolean updatePassword(long id, String password) {
        return false;
    }

    public User findByUserName(String username) {
        return TableDataSyncDB.getInstance().findUserByUserName(username);
    }

    /**
     * 密码按TableDataDAOControl的PasswordValidator校验
     */
    public User findByUserNameAndPassWord(String username, String password) {
        User user = findByUserName(username);
        PasswordValidator pv = TableDataDAOControl.getInstance().getPv();
        if (user != null && pv.validatePassword(user.getPassword(), password, pv.shouldIgnoreUsername() ? "" : username)) {
            return user;
        }
        return null;
    }

    public Set getSRoleSet(long id) throws Exception {
        User user = findByID(id);
        return user == null ? null : TableDataSyncDB.getInstance().findSRoleByUserName(user.getUsername());
    }

    /**
     * 职务同平台数据库: RelationObject, 按Department.class与Post.class取id
     */
    public Set getJobSet(long id) {
        if (findByID(id) == null) {
            return null;
        }
        Set jobs = new HashSet();
        ClassArrayKey key = ClassArrayKey.getInstance(new Class[]{Department.class, Post.class});
        for (Iterator it = TableDataSyncDB.getInstance().findJobsByUserId(id); it.hasNext(); ) {
            Job job = (Job) it.next();
            jobs.add(RelationObject.getInstance(job.getDepartmentID(), key, new DAOBean[]{
                    new Department(job.getDepartmentID(), null, null, -1), new Post(job.getPostID())}, false));
        }
        return jobs;
    }

    /**
     * 部门或职位为"全部"时不限该项; 没有这个部门或职位时为空
     */
    public Set getUserSet(long departmentID, long postID) throws Exception {
        CompanyRoleControl control = CompanyRoleControl.getInstance();
        boolean allDepartment = departmentID == control.getDepartmentAllID();
        boolean allPost = postID == control.getPostAllID();
        Department department = allDepartment ? null : TableDataSyncDB.getInstance().findDepartmentByID(departmentID);
        String postName = allPost ? null : TableDataSyncDB.getInstance().findPostNameById(postID);
        if ((!allDepartment && department == null) || (!allPost && postName == null)) {
            return new HashSet();
        }
        return TableDataSyncDB.getInstance().findUserSetByDpAndPost(department, postName);
    }

    public boolean addJob(long id, RelationObject post) {
        return false;
    }

    public boolean removeJob(long id, RelationObject post) {
        return false;
    }

    public long removeJob(long id) {
        return -1;
    }

    public RelationObject updateJob(long id, long newDepartmentID, long newPostID) {
        return null;
    }

    public boolean addSRole(long id, CustomRole role) throws Exception {
        User user = findByID(id);
        return user != null && TableDataCustomRoleDAO.writeConfig(TableDataSyncDB.getInstance().addSRole(user.getUsername(), role));
    }

    public boolean removeSRole(long id, CustomRole role) throws Exception {
        User user = findByID(id);
        return user != null && TableDataCustomRoleDAO.writeConfig(TableDataSyncDB.getInstance().removeSRole(user.getUsername(), role));
    }
}
