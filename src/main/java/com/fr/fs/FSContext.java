package com.fr.fs;

import com.fr.base.FRContext;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.cache.CustomRoleCacheImpl;
import com.fr.fs.cache.DepartmentCacheImpl;

/**
 * 平台数据在内存中只加载一次; resetDataOn之后的initData重新加载.
 */
public class FSContext {

    private static boolean dataInited = false;

    /**
     * 是否启用平台
     */
    public static boolean isUseFS() {
        return FSConfig.getProviderInstance().isUseFS();
    }

    /**
     * 加载平台数据: 部门树, 公司角色, 自定义角色, 授权用户
     */
    public static synchronized void initData() {
        if (dataInited) {
            return;
        }
        try {
            DepartmentCacheImpl.getInstance().initCacheTree();
            CompanyRoleCacheImpl.getInstance().initCache();
            CustomRoleCacheImpl.getInstance().initCache();
            FSConfig.getProviderInstance().initLoginUserListByType(1);
            FSConfig.getProviderInstance().initLoginUserListByType(2);
            dataInited = true;
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * 数据已变, 清掉缓存, 下次initData重新加载
     */
    public static synchronized void resetDataOn() {
        FSConfig.getProviderInstance().clearCache();
        dataInited = false;
    }
}
