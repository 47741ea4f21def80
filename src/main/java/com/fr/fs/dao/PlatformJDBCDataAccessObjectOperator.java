package com.fr.fs.dao;

import com.fr.data.dao.DataAccessObjectOperator;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.web.core.db.PlatformDB;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 平台数据库(finedb)上的对象表操作
 */
public class PlatformJDBCDataAccessObjectOperator extends DataAccessObjectOperator {

    private PlatformDB db;

    public PlatformJDBCDataAccessObjectOperator(PlatformDB db, ObjectTableMapper[] objectTableMappers) {
        super(objectTableMappers);
        this.db = db;
    }

    public Connection createConnection() throws SQLException {
        return db.createConnection();
    }
}
