package com.fr.fs.control.dao;

import com.fr.data.dao.RelationObject;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.User;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 用户的数据访问, 平台数据库与服务器数据集两种实现
 */
public interface UserDAO {

    void save(User user) throws Exception;

    boolean delete(User user) throws Exception;

    boolean deleteByID(long id) throws Exception;

    User findByID(long id) throws Exception;

    List findAll() throws Exception;

    List findAllSortByUserName() throws Exception;

    boolean update(long id, String username, String password, String realname) throws Exception;

    boolean update(long id, boolean male, Date birthday, String mobile, String email) throws Exception;

    boolean update(long id, String username, String password, String realname, String mobile, String email) throws Exception;

    boolean updatePassword(long id, String password) throws Exception;

    User findByUserName(String username) throws Exception;

    User findByUserNameAndPassWord(String username, String password) throws Exception;

    Set getSRoleSet(long id) throws Exception;

    Set getJobSet(long id) throws Exception;

    Set getUserSet(long departmentID, long postID) throws Exception;

    boolean addJob(long id, RelationObject post) throws Exception;

    boolean removeJob(long id, RelationObject post) throws Exception;

    long removeJob(long id) throws Exception;

    RelationObject updateJob(long id, long newDepartmentID, long newPostID) throws Exception;

    boolean addSRole(long id, CustomRole role) throws Exception;

    boolean removeSRole(long id, CustomRole role) throws Exception;
}
