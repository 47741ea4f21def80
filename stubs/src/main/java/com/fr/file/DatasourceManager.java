/*
 * Stand-in for the report engine's com.fr.file.DatasourceManager: the named JDBC data connections and the named
 * server table datas (a SQL query on one of the connections) of the current env, read from
 * <env>/resources/datasource.xml:
 *
 *   <DatasourceManager>
 *     <Connection name="users" driver="org.hsqldb.jdbc.JDBCDriver" url="jdbc:hsqldb:file:/data/users" user="SA" password=""/>
 *     <TableData name="userTable" connection="users">SELECT NAME, PASSWORD, DEP, POST FROM USERS</TableData>
 *     <TableData name="depTree" connection="users" markField="0" parentMarkField="1">SELECT ID, PID, NAME FROM DEPS</TableData>
 *   </DatasourceManager>
 *
 * A table data with markField is a RecursionTableData (parentMarkField -1 or absent: parents by layered marks).
 * The file is read again when the current env changes.
 */
package com.fr.file;

import com.fr.base.FRContext;
import com.fr.base.TableData;
import com.fr.data.impl.RecursionTableData;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DatasourceManager {
    private static DatasourceManager manager;
    private static String envPath;

    private Map<String, Element> connections = new LinkedHashMap<String, Element>();
    private Map<String, TableData> tableDatas = new LinkedHashMap<String, TableData>();

    public static synchronized DatasourceManager getProviderInstance() {
        String path = FRContext.getCurrentEnv().getPath();
        if (manager == null || !path.equals(envPath)) {
            manager = new DatasourceManager(new File(path, "resources/datasource.xml"));
            envPath = path;
        }
        return manager;
    }

    private DatasourceManager(File file) {
        if (!file.exists()) {
            return;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            NodeList nodes = root.getElementsByTagName("Connection");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                connections.put(e.getAttribute("name"), e);
            }
            nodes = root.getElementsByTagName("TableData");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                String conn = e.getAttribute("connection");
                String sql = e.getTextContent().trim();
                tableDatas.put(e.getAttribute("name"), e.hasAttribute("markField")
                        ? new RecursionTableData(conn, sql, Integer.parseInt(e.getAttribute("markField")),
                        e.hasAttribute("parentMarkField") ? Integer.parseInt(e.getAttribute("parentMarkField")) : -1)
                        : new TableData(conn, sql));
            }
        } catch (Exception e) {
            FRContext.getLogger().error("cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    public TableData getTableData(String name) {
        return name == null ? null : tableDatas.get(name);
    }

    public Iterator getTableDataNameIterator() {
        return tableDatas.keySet().iterator();
    }

    public Iterator getConnectionNameIterator() {
        return connections.keySet().iterator();
    }

    /**
     * Opens a JDBC connection by its name.
     */
    public Connection getConnection(String name) throws Exception {
        Element e = connections.get(name);
        if (e == null) {
            throw new IllegalArgumentException("no data connection " + name);
        }
        if (e.getAttribute("driver").length() > 0) {
            Class.forName(e.getAttribute("driver"));
        }
        return DriverManager.getConnection(e.getAttribute("url"), e.getAttribute("user"), e.getAttribute("password"));
    }
}
