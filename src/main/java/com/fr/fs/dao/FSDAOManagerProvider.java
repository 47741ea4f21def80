package com.fr.fs.dao;

import com.fr.data.dao.DataAccessObjectSession;

/**
 * 平台数据库的session来源, 集群时由主节点提供
 */
public interface FSDAOManagerProvider {

    DataAccessObjectSession createSession();
}
