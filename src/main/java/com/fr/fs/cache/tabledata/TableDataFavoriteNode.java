package com.fr.fs.cache.tabledata;

import com.fr.fs.base.entity.FavoriteNode;

/**
 * 数据集用户的收藏节点, 用户按用户名记(用户id在重新读入后可能改变)
 */
public class TableDataFavoriteNode {
    private long id;
    private String userName;
    private int type;
    private long entryid;

    public TableDataFavoriteNode(long id) {
        this.id = id;
    }

    public TableDataFavoriteNode(String userName, FavoriteNode node) {
        this(node.getId());
        this.userName = userName;
        this.type = node.getType();
        this.entryid = node.getEntryid();
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEntryid() {
        return entryid;
    }

    public void setEntryid(long entryid) {
        this.entryid = entryid;
    }

    /**
     * @param userId 该用户现在的id
     */
    public FavoriteNode getFavoriteNode(long userId) {
        FavoriteNode node = new FavoriteNode(id);
        node.setUserId(userId);
        node.setType(type);
        node.setEntryid(entryid);
        return node;
    }
}
