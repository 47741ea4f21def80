package com.fr.fs.control;

import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;

/**
 * 按fsconfig.xml中UerDataControl的type给出用户数据来源
 */
public class UserDataControlFactory {

    private UserDataControlFactory() {
    }

    /**
     * @param type 1 服务器数据集, 其它为平台数据库
     */
    public static UserDataControl create(int type) {
        if (type == 1) {
            return TableDataDAOControl.getInstance();
        }
        return HSQLDBDAOControl.getInstance();
    }
}
