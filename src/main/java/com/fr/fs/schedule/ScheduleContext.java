package com.fr.fs.schedule;

import com.fr.base.FRContext;
import com.fr.data.dao.DataAccessObjectOperator;
import com.fr.data.dao.DataAccessObjectSession;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.general.GeneralContext;
import com.fr.schedule.output.EmailNotification;
import com.fr.stable.EnvChangedListener;
import com.fr.web.core.db.PlatformDB;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 定时调度的数据访问: 与平台同一个数据库(finedb)
 */
public class ScheduleContext {

    private static DataAccessObjectOperator operator = null;

    static {
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                operator = null;
            }
        });
    }

    private ScheduleContext() {
    }

    public static synchronized DataAccessObjectSession createDAOSession() {
        if (operator == null) {
            DataAccessObjectOperator newOperator = new DataAccessObjectOperator(new ObjectTableMapper[]{EmailNotification.OBJECT_MAPPER}) {
                public Connection createConnection() throws SQLException {
                    return PlatformDB.getDB().createConnection();
                }
            };
            try {
                newOperator.checkTables();
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
            operator = newOperator;
        }
        return operator.startSession();
    }
}
