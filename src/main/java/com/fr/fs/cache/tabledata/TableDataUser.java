package com.fr.fs.cache.tabledata;

import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.Job;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 服务器数据集里的一个用户: 一行的用户名, 密码等列的值, 以及按部门名与职位名给出的职务和角色名.
 * 同名用户的多行合为一个用户, 职务与角色累加.
 */
public class TableDataUser {
    private User user;
    private String departmentValue;
    private long departmentPid = -1;
    private String postValue;
    private String roleValue;
    private List<Job> jobs = new ArrayList<Job>();

    public TableDataUser(long id, String userName, String password) {
        user = new User(userName, password, "");
        user.setId(id);
    }

    /**
     * id随用户: 导入时用户存入平台后为平台中的id
     */
    public long getId() {
        return user.getId();
    }

    public String getUserName() {
        return user.getUsername();
    }

    public void setName(String name) {
        user.setRealname(name);
    }

    public void setEmail(String email) {
        user.setEmail(email);
    }

    public void setMobile(String mobile) {
        user.setMobile(mobile);
    }

    public User getUser() {
        return user;
    }

    public String getDepartmentValue() {
        return departmentValue;
    }

    public void setDepartmentValue(String departmentValue) {
        this.departmentValue = departmentValue;
    }

    public long getDepartmentPid() {
        return departmentPid;
    }

    public void setDepartmentPid(long departmentPid) {
        this.departmentPid = departmentPid;
    }

    public String getPostValue() {
        return postValue;
    }

    public void setPostValue(String postValue) {
        this.postValue = postValue;
    }

    public String getRoleValue() {
        return roleValue;
    }

    public void setRoleValue(String roleValue) {
        this.roleValue = roleValue;
    }

    /**
     * 加一个职务, 部门按名字与父部门id, 职位按名字在TableDataSyncDB里找; 找不到的不加
     */
    public void addJob(String departmentName, String postName, long pid) throws CloneNotSupportedException {
        TableDataSyncDBProvider db = TableDataSyncDB.getInstance();
        Department department = db.findDepartmentByDPNameAndPid(departmentName, pid);
        Post post = department == null ? null : db.findPostByPostName(postName);
        if (post != null) {
            jobs.add(new Job(department.getId(), post.getId()));
        }
    }

    /**
     * 用户的角色由TableDataSyncDB的角色-用户关联记下, 这里不另存
     */
    public void addSrole(String roleName) {
    }

    public Iterator<Job> getJobIterator() {
        return jobs.iterator();
    }
}
