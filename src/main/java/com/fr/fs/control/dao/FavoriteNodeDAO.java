package com.fr.fs.control.dao;

import com.fr.fs.base.entity.FavoriteNode;

import java.util.List;

/**
 * 收藏节点的数据访问
 */
public interface FavoriteNodeDAO {

    void save(FavoriteNode favoriteNode) throws Exception;

    FavoriteNode findByID(long id) throws Exception;

    List findByUserID(long userId) throws Exception;

    void delete(FavoriteNode favoriteNode) throws Exception;

    void delete(long userId, int type, long entryId) throws Exception;
}
