package com.fr.fs.control.dao.tabledata;

import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.dao.FavoriteNodeDAO;

import java.util.List;

/**
 * 服务器数据集用户的收藏节点, 存在fsconfig.xml里
 */
public class TableDataFavoriteNodeDAO implements FavoriteNodeDAO {
    private static TableDataFavoriteNodeDAO SC;

    public static TableDataFavoriteNodeDAO getInstance() {
        if (SC == null) {
            SC = new TableDataFavoriteNodeDAO();
        }
        return SC;
    }

    private TableDataFavoriteNodeDAO() {
    }

    public void save(FavoriteNode favoriteNode) throws Exception {
        TableDataSyncDB.getInstance().saveFavoriteNode(favoriteNode);
        TableDataCustomRoleDAO.writeConfig(true);
    }

    public FavoriteNode findByID(long id) {
        return TableDataSyncDB.getInstance().findFavoriteById(id);
    }

    public List findByUserID(long userId) {
        return TableDataSyncDB.getInstance().findFavoriteNodes(userId);
    }

    public void delete(FavoriteNode favoriteNode) throws Exception {
        TableDataSyncDB.getInstance().deleteFavoriteNode(favoriteNode);
        TableDataCustomRoleDAO.writeConfig(true);
    }

    public void delete(long userId, int type, long entryId) throws Exception {
        TableDataSyncDB.getInstance().deleteFavoriteNode(userId, type, entryId);
        TableDataCustomRoleDAO.writeConfig(true);
    }
}
