package com.fr.fs.dao.properties;

import com.fr.data.dao.ObjectTableMapper;
import com.fr.fs.base.entity.EntityDAOConstants;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.web.core.db.PlatformDB;

/**
 * 平台数据库的连接与平台声明的所有对象表映射
 */
public class PlatformJDBCDataAccessObjectProperties {

    public PlatformDB createDatabaseConnection() {
        return PlatformDB.getDB();
    }

    /**
     * 被外键引用的表排在引用它的表之前
     */
    public ObjectTableMapper[] getAllObjTableMappers() {
        return new ObjectTableMapper[]{
                EntityDAOConstants.USER.TABLE_MAPPER,
                EntityDAOConstants.DEPARTMENT.TABLE_MAPPER,
                EntityDAOConstants.POST.TABLE_MAPPER,
                EntityDAOConstants.CUSTOMROLE.TABLE_MAPPER,
                EntityDAOConstants.COMPANYROLE.TABLE_MAPPER,
                EntityDAOConstants.MODULE.TABLE_MAPPER,
                EntityDAOConstants.HOMEPAGE.TABLE_MAPPER,
                EntityDAOConstants.LOGINUSER.TABLE_MAPPER,
                EntityDAOConstants.USERENTRYNOTIFICATION.TABLE_MAPPER,
                EntityDAOConstants.FAVORITENODE.TABLE_MAPPER,
                EntityDAOConstants.CUSTOMROLEENTRYPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.COMPANYROLEENTRYPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.CUSTOMROLEESPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.COMPANYROLEESPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.CUSTOMROLEMODULEPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.COMPANYROLEMODULEPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.CUSTOMROLEHOMEPAGEPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.COMPANYROLEHOMEPAGEPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.CUSTOMROLEDEPANDCROLEPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.COMPANYROLEDEPANDCROLEPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.CUSTOMROLETEMPLATEPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.COMPANYROLETEMPLATEPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.CUSTOMROLEDATACONNECTIONPRIVILEGE.TABLE_MAPPER,
                EntityDAOConstants.COMPANYROLEDATACONNECTIONPRIVILEGE.TABLE_MAPPER,
                ReportProcessEntry.TABLE_MAPPER
        };
    }
}
