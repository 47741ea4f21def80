package com.fr.fs.control.dao.hsqldb;

import com.fr.fs.base.entity.EntityDAOConstants;
import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.control.dao.FavoriteNodeDAO;
import com.fr.fs.dao.PlatformDataAccessObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台数据库里用户的收藏节点
 */
public class HSQLFavoriteNodeDAO extends PlatformDataAccessObject implements FavoriteNodeDAO {

    private static final HSQLFavoriteNodeDAO INSTANCE = new HSQLFavoriteNodeDAO();

    public static HSQLFavoriteNodeDAO getInstance() {
        return INSTANCE;
    }

    private HSQLFavoriteNodeDAO() {
    }

    public void save(FavoriteNode favoriteNode) throws Exception {
        createSession().save(favoriteNode);
    }

    public FavoriteNode findByID(long id) throws Exception {
        return (FavoriteNode) createSession().load(FavoriteNode.class, id);
    }

    public List findByUserID(long userId) throws Exception {
        return createSession().listByFieldValue(FavoriteNode.class, EntityDAOConstants.FAVORITENODE.FIELD_USERID, new Long(userId));
    }

    /**
     * 删除该用户对该入口的收藏
     */
    public void delete(FavoriteNode favoriteNode) throws Exception {
        Map map = new HashMap();
        map.put(EntityDAOConstants.FAVORITENODE.FIELD_USERID, new Long(favoriteNode.getUserId()));
        map.put(EntityDAOConstants.FAVORITENODE.FIELD_ENTRYID, new Long(favoriteNode.getEntryid()));
        deleteAll(map);
    }

    public void delete(long userId, int type, long entryId) throws Exception {
        Map map = new HashMap();
        map.put(EntityDAOConstants.FAVORITENODE.FIELD_USERID, new Long(userId));
        map.put(EntityDAOConstants.FAVORITENODE.FIELD_TYPE, new Integer(type));
        map.put(EntityDAOConstants.FAVORITENODE.FIELD_ENTRYID, new Long(entryId));
        deleteAll(map);
    }

    private void deleteAll(Map fieldValues) throws Exception {
        List nodes = createSession().listByFieldValues(FavoriteNode.class, fieldValues);
        for (int i = 0; i < nodes.size(); i++) {
            createSession().deleteByPrimaryKey(FavoriteNode.class, ((FavoriteNode) nodes.get(i)).getId());
        }
    }
}
