// Stand-in for the report engine's com.fr.data.dao.DataInitJob: the data-init job of an ObjectTableMapper; fills a table that checkTables has
// just created with its first rows.
package com.fr.data.dao;

public interface DataInitJob {

    void initData(DataAccessObjectSession session) throws Exception;
}
