/*
 * Builds and caches the platform's JDBC data-access operator, and brings existing platform tables
 * up to the current layout each time the operator is rebuilt. refreshManager first creates the
 * operator and lets it check its mapped tables. It then opens a second connection and runs the
 * migration steps in a fixed order: copy old role tables into their new tables, drop unique
 * constraints on the department table, then add missing columns to the entry, privilege and
 * home-page tables. A column is added only after shouldAddTableColumn finds it absent. The shared
 * operator is cleared on every environment change, so the next access rebuilds it and reruns the
 * steps.
 */
package com.fr.fs.dao;

import com.fr.base.FRContext;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dml.AddColumn;
import com.fr.data.core.db.dml.Insert;
import com.fr.data.core.db.dml.Select;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.dml.Where;
import com.fr.data.core.db.tableObject.Column;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.DAOUtils;
import com.fr.data.dao.DataAccessObjectOperator;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CompanyRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.HomePage;
import com.fr.fs.dao.properties.PlatformJDBCDataAccessObjectProperties;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.web.core.db.PlatformDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.logging.Level;

public class FSDAOManager {

	/**
	 * The shared operator. Null means it must be rebuilt, which getJDBCDAOManager does on first
	 * use and again after any environment change.
	 */
	private static DataAccessObjectOperator manager = null;
	
	static {
		// Clearing the operator on an environment change makes the next getJDBCDAOManager or
		// createSession call rebuild it for the new environment, and that rebuild reruns every
		// migration step.
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
			public void envChanged() {
				manager = null;
			}
		});
	}

	/**
	 * Each call opens a new session on the shared operator, building the operator first if it is
	 * null.
	 */
	public static DataAccessObjectSession createSession() {
		return getJDBCDAOManager().startSession();
	}

	public static DataAccessObjectOperator getJDBCDAOManager() {
		if (manager == null) {
			refreshManager();
		}

		return manager;
	}
    
    /**
     * Replaces the operator even when one is already set. It is assigned before the migration
     * steps run because dealWithTableName saves copied roles through it.
     */
    public static synchronized void refreshManager() {
        PlatformJDBCDataAccessObjectProperties datasource = new PlatformJDBCDataAccessObjectProperties();
		manager = new PlatformJDBCDataAccessObjectOperator(datasource
						.createDatabaseConnection(),
				datasource.getAllObjTableMappers());
		
		Connection connection = null;
		try {
			// checkTables runs before any migration. If it throws, the catch below logs the error
			// and no migration step runs, though the new operator stays in place.
			manager.checkTables();
			
			// The migration steps share this connection, which is separate from the operator's
			// own. Column additions still open a connection each through
			// addTableColumn4NewConnection.
			connection = PlatformDB.getDB().createConnection();
			
			// Role data is copied and the old role tables dropped before columns are added to the
			// new privilege tables. An exception escaping any step skips every step after it.
			dealWithJSRoleTable(connection);
			dealWithDepartmentTable(connection);
			dealWithEntryTable4SortColumn(connection);
			dealWithMobileConfigColumns(connection);
			dealWithHomePageColumns(connection);
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage(), e);
		} finally {
			DBUtils.closeConnection(connection);
		}

    }
	
	/**
	 * 处理下entry表没有sortindex字段的问题
	 * 
	 * @param connection 连接
	 */
	private static void dealWithEntryTable4SortColumn(Connection connection) {
		
		// Checks each of the six entry tables. A table that cannot be queried makes
		// shouldAddTableColumn return false, so that table is skipped.
		for(int i = 0; i < EntryTableName.ENTRYTABLENAMES.length; i++) {
			String tableName = EntryTableName.ENTRYTABLENAMES[i];
			if(shouldAddTableColumn(connection, tableName, "sortindex")){
				addTableColumn4NewConnection(tableName, new Column("sortindex", Types.BIGINT, new ColumnSize(10)));
			}
		}
	}
	
	/**
	 * 表格增加列
	 * 
	 * @param tableName 表的名字
	 * @param newCol 新的列
	 */
	private static void addTableColumn4NewConnection(String tableName, Column newCol) {
		// Uses its own connection with auto-commit off, so each column is committed or rolled back
		// on its own. A failure is logged and not rethrown, so the caller goes on to its next
		// column or table.
		Connection connection = null;
		try {
			connection = PlatformDB.getDB().createConnection();
			connection.setAutoCommit(false);
			Dialect dialect = DialectFactory.generateDialect(connection);
			addTableColumn(connection, dialect, newCol, tableName);
			connection.commit();
		} catch (Exception e) {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException e1) {
				FRContext.getLogger().error(e1.getMessage(), e1);
			}
			FRContext.getLogger().error("Add" + tableName + "SortColumn Action Failed!");
			FRContext.getLogger().error(e.getMessage(), e);
		} finally {
			DBUtils.closeConnection(connection);
		}
	}
	
    /**
     * Builds the dialect-specific add-column statement for the table and runs it on the given
     * connection, leaving the commit to the caller. An error preparing or executing it is thrown,
     * while an error closing the statement is ignored.
     */
    public static void addTableColumn(Connection connection, Dialect dialect, Column column, String tableName)
            throws SQLException {
    	Table table = new Table(tableName);
        AddColumn addColumn = new AddColumn(table, column, dialect);
        PreparedStatement preparedStatement = null;
        try{
	        preparedStatement = addColumn.createPreparedStatement(connection);
	        preparedStatement.execute();
        } finally{
        	try{
        		if(preparedStatement != null){
        			preparedStatement.close();
        		}
        	} catch(SQLException e1) {
        		;
        	}
        }
	}
	
    private static boolean shouldAddTableColumn(Connection connection, String tableName, String columnName) {
		Table table = new Table(tableName);
        // Selects the whole table only to read its result-set metadata. Column names come from the
        // metadata, not from any row, so an empty table still reports its columns.
        Select select = new Select(table, DialectFactory.generateDialect(connection));
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
	        preparedStatement = select.createPreparedStatement(connection);
	    	resultSet = preparedStatement.executeQuery();
	
	        ResultSetMetaData rsmd = resultSet.getMetaData();
	        int columnCount = rsmd.getColumnCount();
	
            for (int i = 1; i <= columnCount; i++) {
            	// The comparison ignores case, so a driver that reports SORTINDEX still matches
            	// sortindex.
            	if(columnName.equalsIgnoreCase(rsmd.getColumnName(i))) {
            		return false;
            	}
            }
            return true;
        }catch(SQLException e) {
        	FRContext.getLogger().error("Check" + tableName + "SortColumn Action Failed!");
			FRContext.getLogger().error(e.getMessage(), e);
			// A failed query, for instance on a table that does not exist, returns false so
			// callers never try to add a column to it.
			return false;
        } finally{
        	try{
        		if(resultSet != null){
        			resultSet.close();
        		}
        		if(preparedStatement != null){
        			preparedStatement.close();
        		}
        	} catch(SQLException e1) {
        		;
        	}
        }
	}

	/**
     * 数据表的操作
     */
    private static void dealWithJSRoleTable(Connection connection) {
    	
    	//用于新表写数据,其实处理的不只是jsrole数据，加进来一些其他的
    	boolean copied = writeDataToNewTable(connection);
    	
    	//删除原表, 有数据没写入新表时保留原表
    	if(copied) {
    		// Runs only when every old table copied without error. deleteJSRoleTable also drops
    		// two tables that were never copied.
    		deleteJSRoleTable(connection);
    	}
    	
    	//增加精细化功能所需字段
    	addPrivilegeTypeColumn(connection);
    	
    	//对模块缺省授权
    	writeModuleDataToNewTable(connection);
    }


    /**
     * 删除 FR_T_DEPARTMENT 表上的 unique 约束,直接使用DDL语句更改
     */

    private static void dealWithDepartmentTable(Connection connection) throws SQLException {
    	// Reads the unique constraints of FR_T_DEPARTMENT from
    	// INFORMATION_SCHEMA.SYSTEM_TABLE_CONSTRAINTS and drops each one by name with its own
    	// ALTER TABLE statement.
    	String tableName = "FR_T_DEPARTMENT";
    	String constraintName = null;
    	Table table = new Table("INFORMATION_SCHEMA.SYSTEM_TABLE_CONSTRAINTS");
        Where where = new Where();
        where.addColumn("TABLE_NAME", tableName);
        where.addColumn("CONSTRAINT_TYPE", "UNIQUE");
        Select select = new Select(table, where, DialectFactory.generateDialect(connection));
    	PreparedStatement preparedStatement;
    	Statement updateStatement;
    	try {
    		preparedStatement = select.createPreparedStatement(connection);
    	} catch (SQLException e) {
			// If the constraint view cannot be queried, the step ends silently and refreshManager
			// goes on to the next step.
			return;
		}
    	ResultSet resultSet;
    	try {
    		resultSet = preparedStatement.executeQuery();
    	} catch(SQLException e2) {
    		try{
	    		preparedStatement.close();
	    	}catch(SQLException sql) {
	    		FRContext.getLogger().error(sql.getMessage(), sql);
	    	}
    		return;
    	}
    	try {
			// A failed drop leaves the loop at once and is logged as a warning. Constraints listed
			// after it stay until the next refresh.
			while(resultSet.next()) {
				constraintName = resultSet.getString("CONSTRAINT_NAME");
				updateStatement = connection.createStatement();
				try {
					updateStatement.execute("ALTER TABLE " + tableName  + " DROP CONSTRAINT " + constraintName);
				} finally {
					DBUtils.closeStatement(updateStatement);
				}
			}
		} catch (SQLException e1) {
			FRContext.getLogger().log(Level.WARNING, e1.getMessage());
		} finally {
			DBUtils.closeResultSet(resultSet);
			DBUtils.closeStatement(preparedStatement);
		}
    }
    
    /**
     * 精细化入口权限表加上字段的逻辑
     */
	private static void addPrivilegeTypeColumn(Connection connection) {
		// For each entry-privilege table, a missing view column is taken to mean the table lacks
		// all three columns, so view, authorized and edit are added together.
		final int length = CRoleEntryTableName.TABLENAMES.length;

		for(int i = 0; i < length; i++) {
			String tableName = CRoleEntryTableName.TABLENAMES[i];
			
			if(shouldAddTableColumn(connection, tableName, "view")){
				addTableColumn4NewConnection(tableName, new Column("view", Types.BIGINT, new ColumnSize(10)));
				
				addTableColumn4NewConnection(tableName, new Column("authorized", Types.BIGINT, new ColumnSize(10)));
				
				addTableColumn4NewConnection(tableName, new Column("edit", Types.BIGINT, new ColumnSize(10)));
			}
			
			// Adds edit alone to tables that already had view. After the first branch has added
			// it, this check finds edit and adds nothing.
			if(shouldAddTableColumn(connection, tableName, "edit")){
				addTableColumn4NewConnection(tableName, new Column("edit", Types.BIGINT, new ColumnSize(10)));
			}
			
		}
	}

	/**
	 * 重新table的数据
	 * 
	 * @param tableName
	 * @param connection
	 */
	private static boolean writeDataToNewTable(String tableName, Connection connection) {
		// Copies every row of one old table through dealWithTableName and reports whether the copy
		// finished.
		Table table = new Table(tableName);
        Select select = new Select(table, DialectFactory.generateDialect(connection));
        PreparedStatement preparedStatement;
        try {
	        preparedStatement = select.createPreparedStatement(connection);
        } catch(SQLException e3) {
        	// A table that cannot be selected, such as one already dropped, counts as copied. It
        	// therefore does not hold back the drop of the old tables.
        	return true;
        }
		ResultSet resultSet;
		try {
			resultSet = preparedStatement.executeQuery();
		} catch(SQLException e2) {
			try{
				preparedStatement.close();
			} catch(SQLException sql) {
				FRContext.getLogger().error(sql.getMessage(), sql);
			}
			return true;
		}
		try{
	        while (resultSet.next()) {
	        	dealWithTableName(tableName, resultSet, connection);
	        }
	        // Rows copied before a failing row stay in the new tables, because the loop stops at
	        // the first SQLException.
	        return true;
		}catch(SQLException e1) {
			FRContext.getLogger().log(Level.WARNING, e1.getMessage());
			// Returning false makes dealWithJSRoleTable keep the old tables.
			return false;
		} finally {
	        DBUtils.closeResultSet(resultSet);
	        DBUtils.closeStatement(preparedStatement);
		}
	}
	
	private static boolean writeDataToNewTable(Connection connection) {
		boolean copied = true;
		// Walks the list backwards, so FR_T_SROLE and FR_T_JROLE are copied first and the two
		// entry-privilege tables last. The non-short-circuit &= still copies every table after one
		// fails.
		for(int i = JSRoleTableName.JSROLETABLENAMES.length - 1; i >= 0; i--) {
			String tableName = JSRoleTableName.JSROLETABLENAMES[i];
			copied &= writeDataToNewTable(tableName, connection);
		}
		return copied;
	}

	private static void writeModuleDataToNewTable(Connection connection) {
		// Reuses the copy path on the new module tables. Here dealWithTableName writes a default
		// privilege row for each role-module link, and the returned flag is ignored.
		for(int i = 0, length = CRoleModuleTableName.TABLENAMES.length; i < length; i++) {
			String tableName = CRoleModuleTableName.TABLENAMES[i];
			writeDataToNewTable(tableName, connection);
		}

	}
	

	/**
	 * 把数据写到新表中去
	 * @param tableName
	 * @param rs
	 * @param connection
	 * 
	 * @throws SQLException
	 */
	private static void dealWithTableName(String tableName, ResultSet rs, final Connection connection) throws SQLException {
		
		/** FR_T_JROLE           -> 职位    ->    CompanyRole       **/
		/** FR_T_SROLE           -> 角色组  ->    CustomRole        **/

		if(ComparatorUtils.equals(tableName, "FR_T_JROLE")) {
	       	// Rows of the two old role tables become CompanyRole and CustomRole entities that keep
	       	// their old id. Each is saved through a new session on the shared operator.
	       	CompanyRole jrole = new CompanyRole(rs.getLong("postId"), rs.getLong("departmentId"), rs.getString("description"));
   			jrole.setId(rs.getLong("id"));
       		manager.startSession().save(jrole);
       		
		} else if(ComparatorUtils.equals(tableName, "FR_T_SROLE")) {
	       	CustomRole sRole = new CustomRole(rs.getString("rolename"), rs.getString("description"));
	       	sRole.setId(rs.getLong("id"));
       		manager.startSession().save(sRole);
       		
       	/****************************角色的入口表***************************************/
		/** FR_T_JROLEENTRYPRIVILEGE    ->    CompanyRoleEntryPrivilege**/
		/** FR_T_SROLEENTRYPRIVILEGE    ->    CustomRoleEntryPrivilege **/
		} else if(ComparatorUtils.equals(tableName, "FR_T_JROLEENTRYPRIVILEGE")) {
      		// Entry-privilege rows keep their role id, type, entry id and row id. The last three
      		// constructor arguments are fixed at 1, 0 and 0 for every copied row.
      		CompanyRoleEntryPrivilege jroleEP = new CompanyRoleEntryPrivilege(rs.getLong("roleId"), rs.getInt("type"), rs.getLong("entryid"), 1L, 0L, 0L);
      		jroleEP.setId(rs.getLong("id"));
       		manager.startSession().save(jroleEP);
       		
		} else if(ComparatorUtils.equals(tableName, "FR_T_SROLEENTRYPRIVILEGE")) {
      		CustomRoleEntryPrivilege sroleEP = new CustomRoleEntryPrivilege(rs.getLong("roleId"), rs.getInt("type"), rs.getLong("entryid"), 1L, 0L, 0L);
      		sroleEP.setId(rs.getLong("id"));
       		manager.startSession().save(sroleEP);
       		
       	/****************************角色的模块表***************************************/	
		/** 	 FR_T_JROLE_MODULE      		 ->    FR_T_COMPANYROLE_MODULE            	  **/
		/**      FR_T_MODULE_SROLE      		 ->    FR_T_CUSTOMROLE_MODULE                   **/

		} else if(ComparatorUtils.equals(tableName, "FR_T_JROLE_MODULE")) {

			// Link rows are copied with plain INSERTs on the migration connection rather than
			// through the operator. Values are passed as Long with Types.INTEGER.
			long id = rs.getLong("id");
			long jroleId = rs.getLong("jroleId");
			long modulePlatformId = rs.getLong("moduleId");
			
			Insert insert = new Insert(new Table("FR_T_COMPANYROLE_MODULE"));
			insert.addColumn("id", Types.INTEGER, new Long(id));
			insert.addColumn("companyroleId", Types.INTEGER, new Long(jroleId));
			insert.addColumn("moduleId", Types.INTEGER, new Long(modulePlatformId));
			insert.execute(connection);
			
		} else if(ComparatorUtils.equals(tableName, "FR_T_MODULE_SROLE")) {
			long id = rs.getLong("id");
			long sroleId = rs.getLong("sroleId");
			long modulePlatformId = rs.getLong("moduleId");
			
			Insert insert = new Insert(new Table("FR_T_CUSTOMROLE_MODULE"));
			insert.addColumn("id", Types.INTEGER, new Long(id));
			insert.addColumn("customroleId", Types.INTEGER, new Long(sroleId));
			insert.addColumn("moduleId", Types.INTEGER, new Long(modulePlatformId));
			insert.execute(connection);
			
      	/****************************角色的用户表***************************************/	
		/**       FR_T_SROLE_USER        ->   FR_T_CUSTOMROLE_USER      **/

		} else if(ComparatorUtils.equals(tableName, "FR_T_SROLE_USER")) {
			long id = rs.getLong("id");
			long sroleId = rs.getLong("sroleId");
			long userId = rs.getLong("userId");
			
			Insert insert = new Insert(new Table("FR_T_CUSTOMROLE_USER"));
			insert.addColumn("id", Types.INTEGER, new Long(id));
			insert.addColumn("customroleId", Types.INTEGER, new Long(sroleId));
			insert.addColumn("userId", Types.INTEGER, new Long(userId));
			insert.execute(connection);
			
			/** 角色精细化的表默认授权
			 *  FR_T_COMPANYROLE_MODULE -> FR_T_CompanyRoleModulePrivilege
			 *  FR_T_CUSTOMROLE_MODULE -> FR_T_CustomRoleModulePrivilege
			 */
		} else if(ComparatorUtils.equals(tableName, "FR_T_COMPANYROLE_MODULE")) {
			// Each company-role module link yields one privilege row with view set to 1 and
			// authorized set to 0.
			long roleId = rs.getLong("companyroleId");
			long moduleId = rs.getLong("moduleid");
			
			Insert insert = new Insert(new Table("FR_T_CompanyRoleModulePrivilege"));
			insert.addColumn("roleid", Types.BIGINT, new Long(roleId));
			insert.addColumn("moduleid", Types.BIGINT, new Long(moduleId));
			
			insert.addColumn("view", Types.BIGINT, new Long(1));
			insert.addColumn("authorized", Types.BIGINT, new Long(0));
			
			insert.execute(connection);
		} else if(ComparatorUtils.equals(tableName, "FR_T_CUSTOMROLE_MODULE")) {
			// The custom-role links get the same defaults, view 1 and authorized 0.
			long roleId = rs.getLong("customroleId");
			long moduleId = rs.getLong("moduleid");
			
			Insert insert = new Insert(new Table("FR_T_CustomRoleModulePrivilege"));
			insert.addColumn("roleid", Types.BIGINT, new Long(roleId));
			insert.addColumn("moduleid", Types.BIGINT, new Long(moduleId));
			
			insert.addColumn("view", Types.BIGINT, new Long(1));
			insert.addColumn("authorized", Types.BIGINT, new Long(0));
			insert.execute(connection);
		}
	}

    /**
     * Old table names in list order. writeDataToNewTable reads them backwards, and
     * deleteJSRoleTable drops them all after its two extra tables.
     */
    private static class JSRoleTableName {
    	public static final String[] JSROLETABLENAMES = new String[]{
    		/*左侧是以前的表名，右侧是新的表名字*/
    		/*********这部分可以删掉的************/
        	"FR_T_JROLEENTRYPRIVILEGE",//FR_T_COMPANYROLEENTRYPRIVILEGE
    		"FR_T_SROLEENTRYPRIVILEGE",//FR_T_CUSTOMROLEENTRYPRIVILEGE
    		
    		/*********这部分可以删掉的************/
    		"FR_T_JROLE_MODULE",//FR_T_COMPANYROLE_MODULE
    		"FR_T_MODULE_SROLE",//FR_T_CUSTOMROLE_MODULE
    		"FR_T_SROLE_USER",//FR_T_CUSTOMROLE_USER
    		
    		/*********这部分原表要删掉***********/
    		"FR_T_JROLE",//FR_T_COMPANYROLE
    		
    		"FR_T_SROLE",//FR_T_CUSTOMROLE
        };
    }

    private static void deleteJSRoleTable(Connection connection) {
    	// Nine names in all: the two extra tables first, then the seven old role tables in list
    	// order.
    	String[] deleteTableNames = new String[JSRoleTableName.JSROLETABLENAMES.length + 2];
    	deleteTableNames[0] = "FR_T_JROLE_PROCESSOB";
    	deleteTableNames[1] = "FR_T_PROCESSOB_SROLE";
    	for(int i = 2; i < JSRoleTableName.JSROLETABLENAMES.length + 2; i++) {
    		deleteTableNames[i] = JSRoleTableName.JSROLETABLENAMES[i - 2];
    	}
    	
        for (int i = 0; i < deleteTableNames.length; i++) {
            String deleteTable = "drop table " + deleteTableNames[i];
            Statement statement = null;
            try {
                // A failed drop, such as on a table that does not exist, is ignored and the next
                // table is tried.
                statement = connection.createStatement();
                statement.execute(deleteTable);
            } catch (SQLException e) {
            } finally {
                DBUtils.closeStatement(statement);
            }
        }
    }
    
    /**
     * The new module-link tables that writeModuleDataToNewTable reads to create default module
     * privileges.
     */
    private static class CRoleModuleTableName {
    	public static final String[] TABLENAMES = new String[]{
    		"FR_T_COMPANYROLE_MODULE",
    		"FR_T_CUSTOMROLE_MODULE",	
        };
    }
    
    /**
     * The entry-privilege tables that addPrivilegeTypeColumn extends with view, authorized and
     * edit.
     */
    private static class CRoleEntryTableName {
    	public static final String[] TABLENAMES = new String[]{
    		"FR_T_CompanyRoleEntryPrivilege",
    		"FR_T_CustomRoleEntryPrivilege",
        };
    }
    
    /**
     * The six entry tables that receive a sortindex BIGINT column when it is missing.
     */
    private static class EntryTableName {
    	public static final String[] ENTRYTABLENAMES = new String[]{
    		"fr_folderentry",
    		"fr_bireportentry",
    		"fr_fileentry",
    		"fr_reportletentry",
    		"fr_urlentry",
    		"fr_reportprocessentry",
        };
    }
    
    
    /**
     * Column names and JDBC types for the mobile settings, added to five entry tables;
     * fr_fileentry is not in this list.
     */
    private static class MobileConfigColumns {
    	public static final String[] ENTRYTABLENAMES = new String[]{
    		"fr_folderentry",
    		"fr_reportletentry",
    		"fr_urlentry",
    		"fr_reportprocessentry",
    		"fr_bireportentry",
        };
    	
    	public static final String MOBILEDEVICECONFIG = "mobileDeviceConfig";
    	public static final int MOBILEDEVICECONFIGTYPE= Types.INTEGER;
    	
    	public static final String PARENTDEVICECONFIG = "parentDeviceConfig";
    	public static final int PARENTDEVICECONFIGTYPE= Types.INTEGER;
    	
    	public static final String MOBILECOVERID = "mobileCoverId";
    	public static final int MOBILECOVERIDTYPE= Types.VARCHAR;
    }
    
    private static void dealWithMobileConfigColumns(Connection connection) {
    	// The three columns are checked and added independently for each table, so one failure
    	// does not stop the others.
    	for(int i = 0, len = MobileConfigColumns.ENTRYTABLENAMES.length; i < len; i++) {
    		String tableName = MobileConfigColumns.ENTRYTABLENAMES[i];
    		if(shouldAddTableColumn(connection, tableName, MobileConfigColumns.MOBILEDEVICECONFIG)){
				// mobileDeviceConfig is added as an INTEGER of size 10 with default value 7.
				// parentDeviceConfig below is added the same way.
				addTableColumn4NewConnection(tableName, 
						new Column(MobileConfigColumns.MOBILEDEVICECONFIG, 
								MobileConfigColumns.MOBILEDEVICECONFIGTYPE, 
								new ColumnSize(10),
								Integer.valueOf(7),
								true,false,false));
			}
    		if(shouldAddTableColumn(connection, tableName, MobileConfigColumns.PARENTDEVICECONFIG)){
				addTableColumn4NewConnection(tableName, 
						new Column(MobileConfigColumns.PARENTDEVICECONFIG, 
								MobileConfigColumns.PARENTDEVICECONFIGTYPE, 
								new ColumnSize(10),
								Integer.valueOf(7),
								true,false,false));
			}
    		
    		// mobileCoverId is added as VARCHAR(50) with default "a". Existing rows are then given
    		// a cover id by the update that follows.
    		if(shouldAddTableColumn(connection, tableName, MobileConfigColumns.MOBILECOVERID)){
    			addTableColumn4NewConnection(tableName, 
						new Column(MobileConfigColumns.MOBILECOVERID, 
								MobileConfigColumns.MOBILECOVERIDTYPE, 
								new ColumnSize(50),
								"a",
								true,false,false));
    			
				// 给已有记录随机分配一个 a-z 的封面id
				StringBuilder updateString = new StringBuilder("UPDATE ");
				updateString.append(tableName).append(" SET ").append(MobileConfigColumns.MOBILECOVERID).append(" = ");
				// 97 is the ASCII code of 'a', so the expression yields 97 to 122, that is 'a' to
				// 'z'. For example, RAND() giving 0.5 yields 97 + 13 = 110, which is 'n'.
				updateString.append("CHAR(97 + FLOOR(RAND() * 26))");
				
				// The update runs on the shared migration connection, not the one that added and
				// committed the column. A failure is logged and the loop continues.
				Statement updateStatement = null;
				try {
					updateStatement = connection.createStatement();
					updateStatement.execute(updateString.toString());
				} catch (SQLException e) {
					FRContext.getLogger().error(e.getMessage(), e);
				} finally {
					DBUtils.closeStatement(updateStatement);
				}
			}
    	}
    }

    /**
     * 处理首页不兼容问题
     * @param connection 连接
     */
	private static void dealWithHomePageColumns(Connection connection) {
		// The table name is FR_T_ followed by the class name that DAOUtils derives from HomePage.
		String tableName = "FR_T_" + DAOUtils.getClassNameWithOutPath(HomePage.class);
		// url4Pad and url4Phone are checked and added separately, each as VARCHAR(255).
		if(shouldAddTableColumn(connection, tableName, "url4Pad")){
			addTableColumn4NewConnection(tableName, new Column("url4Pad", Types.VARCHAR, new ColumnSize(255)));
		}
		if(shouldAddTableColumn(connection, tableName, "url4Phone")){
			addTableColumn4NewConnection(tableName, new Column("url4Phone", Types.VARCHAR, new ColumnSize(255)));
		}
	}
}
