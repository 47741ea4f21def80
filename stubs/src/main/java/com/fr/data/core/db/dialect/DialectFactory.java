// Stand-in for the report engine's com.fr.data.core.db.dialect.DialectFactory: every connection here is HSQLDB,
// so it always hands out the one Dialect.
package com.fr.data.core.db.dialect;

import java.sql.Connection;

public class DialectFactory {
    private static final Dialect HSQL = new Dialect();

    public static Dialect generateDialect(Connection connection) {
        return HSQL;
    }
}
