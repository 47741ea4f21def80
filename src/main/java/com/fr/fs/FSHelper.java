package com.fr.fs;

import java.sql.Types;

import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.base.entity.EntityDAOConstants;

/**
 * 企业角色与自定义角色的列映射, 供EntityDAOConstants使用
 */
public class FSHelper {

    /**
     * 企业角色: 部门id与职位id两列, 列名小写, 与COMPANYROLE的名称组一致; 加上COMPANYROLECONSTANTS的关系,
     * 模块关系的关联表FR_T_COMPANYROLE_MODULE是FSDAOManager升级旧表时写入的表
     */
    public static FieldColumnMapper[] getCompanyFieldColumnMapper() {
        return new FieldColumnMapper[]{
                new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                new CommonFieldColumnMapper(EntityDAOConstants.COMPANYROLECONSTANTS.FIELD_DEPARTMENT, Types.BIGINT, "departmentid", new ColumnSize(10), false),
                new CommonFieldColumnMapper(EntityDAOConstants.COMPANYROLECONSTANTS.FIELD_POST, Types.BIGINT, "postid", new ColumnSize(10), false),
                new CommonFieldColumnMapper("description", Types.VARCHAR, new ColumnSize(255)),
                EntityDAOConstants.COMPANYROLECONSTANTS.RELATION_MODULE,
                EntityDAOConstants.COMPANYROLECONSTANTS.RELATION_ENTRY
        };
    }

    /**
     * 自定义角色: 角色名与描述, 加上CUSTOMROLECONSTANTS的关系
     */
    public static FieldColumnMapper[] getCustomFieldColumnMapper() {
        return new FieldColumnMapper[]{
                new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                new CommonFieldColumnMapper("rolename", Types.VARCHAR, new ColumnSize(63), false),
                new CommonFieldColumnMapper("description", Types.VARCHAR, new ColumnSize(255)),
                EntityDAOConstants.CUSTOMROLECONSTANTS.RELATION_MODULE,
                EntityDAOConstants.CUSTOMROLECONSTANTS.RELATION_ENTRY,
                EntityDAOConstants.CUSTOMROLECONSTANTS.RELATION_USER
        };
    }
}
