package com.fr.fs.dao;

import com.fr.data.dao.DAOBean;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.base.entity.CompanyRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.FavoriteNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录入口的DAO基类: 删除入口时一并删除角色对它的入口权限和用户对它的收藏
 */
public abstract class EntryDAO extends PlatformDataAccessObject {

    private static final Class[] BELONGINGS = {CompanyRoleEntryPrivilege.class, CustomRoleEntryPrivilege.class, FavoriteNode.class};

    public boolean deleteByID(long id) throws Exception {
        DataAccessObjectSession session = null;
        try {
            session = createSession();
            session.beginTransaction();
            Map fieldValues = new HashMap();
            fieldValues.put("type", Integer.valueOf(getEntryType()));
            fieldValues.put("entryid", Long.valueOf(id));
            for (int i = 0; i < BELONGINGS.length; i++) {
                List list = session.listByFieldValues(BELONGINGS[i], fieldValues);
                for (int j = 0; j < list.size(); j++) {
                    session.deleteByPrimaryKey(BELONGINGS[i], ((DAOBean) list.get(j)).getId());
                }
            }
            boolean result = session.deleteByPrimaryKey(getEntryClass(), id);
            session.commit();
            return result;
        } catch (Exception e) {
            rollbackSession(session);
            throw e;
        } finally {
            closeSession(session);
        }
    }

    /**
     * @return 入口对象的类
     */
    protected abstract Class getEntryClass();

    /**
     * @return 入口类型, 与权限和收藏里的type一致
     */
    protected abstract int getEntryType();
}
