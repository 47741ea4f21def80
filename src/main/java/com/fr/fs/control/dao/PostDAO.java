package com.fr.fs.control.dao;

import com.fr.fs.base.entity.Post;

import java.util.List;

/**
 * 职位的数据访问
 */
public interface PostDAO {

    void save(Post post) throws Exception;

    boolean delete(Post post) throws Exception;

    boolean deleteByID(long postID) throws Exception;

    Post findByID(long postID) throws Exception;

    List findAll() throws Exception;

    Post findByPostName(String postName) throws Exception;
}
