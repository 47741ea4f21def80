package com.fr.fs;

import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl.ColumnColumn;
import com.fr.stable.fun.Service;

/**
 * 板块的基类: 由PlateFactory按类名创建并启动, 平台关闭时释放.
 * 有自己入口权限的板块给出权限的关联、表数据列和权限对象, 默认没有.
 */
public class DefaultPlate {

    /**
     * 启动板块
     */
    public void initData() {
    }

    /**
     * 板块注册的服务
     */
    public Service[] service4Register() {
        return new Service[0];
    }

    /**
     * 板块给web端的js文件
     */
    public String[] getPlateJavaScriptFiles4WebClient() {
        return new String[0];
    }

    /**
     * 释放板块
     */
    public void release() {
    }

    public RelationFCMapper getRelationFCMapper4Company() {
        return null;
    }

    public RelationFCMapper getRelationFCMapper4Custom() {
        return null;
    }

    public ColumnColumn[] getTableDataColumns() {
        return new ColumnColumn[0];
    }

    public Class getRelationClass() {
        return null;
    }

    public Object createPrivilegeObject(long entryId) {
        return null;
    }
}
