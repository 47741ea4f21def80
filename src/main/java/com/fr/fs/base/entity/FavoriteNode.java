package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * 用户收藏的目录节点
 */
public class FavoriteNode extends DAOBean {

    private long userId;
    private int type;
    private long entryid;

    public FavoriteNode() {
    }

    public FavoriteNode(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    protected int hashCode4Properties() {
        return (int) (id * 31 + userId * 17 + entryid) + type;
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof FavoriteNode && ((FavoriteNode) obj).id == id && ((FavoriteNode) obj).userId == userId
                && ((FavoriteNode) obj).type == type && ((FavoriteNode) obj).entryid == entryid;
    }
}
