package com.fr.fs.control.dao.tabledata;

import com.fr.fs.base.entity.Post;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.dao.PostDAO;

import java.util.List;

/**
 * 服务器数据集用户的职位, 来自数据集的职位列, 不能在平台里增删
 */
public class TableDataPostDAO implements PostDAO {
    private static TableDataPostDAO SC;

    public static TableDataPostDAO getInstance() {
        if (SC == null) {
            SC = new TableDataPostDAO();
        }
        return SC;
    }

    private TableDataPostDAO() {
    }

    public void save(Post post) {
    }

    public boolean delete(Post post) {
        return false;
    }

    public boolean deleteByID(long postID) {
        return false;
    }

    public Post findByID(long postID) {
        return TableDataSyncDB.getInstance().findPostById(postID);
    }

    public List findAll() {
        return TableDataSyncDB.getInstance().findAllPost();
    }

    public Post findByPostName(String postName) {
        return TableDataSyncDB.getInstance().findPostByPostName(postName);
    }
}
