package com.fr.fs.cache;

/**
 * 用户的一个职务: 部门+岗位
 */
public class Job {
    private long departmentID;
    private long postID;

    public Job(long departmentID, long postID) {
        this.departmentID = departmentID;
        this.postID = postID;
    }

    public long getDepartmentID() {
        return departmentID;
    }

    public long getPostID() {
        return postID;
    }
}
