package com.fr.fs.dao;

import com.fr.base.FRContext;
import com.fr.data.dao.DataAccessObjectSession;

/**
 * 平台数据库各DAO的基类: 取session, 回滚与关闭
 */
public abstract class PlatformDataAccessObject {

    protected DataAccessObjectSession createSession() {
        return FSDAOManagerImpl.getInstance().createSession();
    }

    protected void rollbackSession(DataAccessObjectSession session) {
        if (session != null) {
            try {
                session.rollback();
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }
    }

    protected void closeSession(DataAccessObjectSession session) {
        if (session != null) {
            session.closeSession();
        }
    }
}
