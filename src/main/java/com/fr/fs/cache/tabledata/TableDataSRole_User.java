package com.fr.fs.cache.tabledata;

/**
 * 自定义角色与数据集用户的关联, 用户按用户名记
 */
public class TableDataSRole_User {
    private long id;
    private long sRoleId;
    private String userName;

    public TableDataSRole_User(long id, long sRoleId, String userName) {
        this.id = id;
        this.sRoleId = sRoleId;
        this.userName = userName;
    }

    public long getId() {
        return id;
    }

    public long getsRoleId() {
        return sRoleId;
    }

    public String getUserName() {
        return userName;
    }
}
