// Stand-in for the report engine's com.fr.web.core.db.PlatformDB: JDBC connections to the platform database,
// the embedded HSQLDB file database finedb/db of the current env.
package com.fr.web.core.db;

import com.fr.base.FRContext;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class PlatformDB {
    private static final PlatformDB DB = new PlatformDB();

    public static PlatformDB getDB() {
        return DB;
    }

    public Connection createConnection() throws SQLException {
        String path = new File(new File(FRContext.getCurrentEnv().getPath(), "finedb"), "db").getAbsolutePath();
        return DriverManager.getConnection("jdbc:hsqldb:file:" + path + ";hsqldb.tx=mvcc", "SA", "");
    }
}
