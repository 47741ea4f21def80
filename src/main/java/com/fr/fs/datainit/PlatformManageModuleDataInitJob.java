package com.fr.fs.datainit;

import com.fr.data.dao.DataAccessObjectSession;
import com.fr.data.dao.DataInitJob;
import com.fr.fs.base.entity.PlatformManageModule;

/**
 * 新建管理模块表时写入代码按id判断的模块: 3 用户管理(导入用户), 8 注册管理
 */
public class PlatformManageModuleDataInitJob implements DataInitJob {

    private static final PlatformManageModuleDataInitJob INSTANCE = new PlatformManageModuleDataInitJob();

    public static PlatformManageModuleDataInitJob getInstance() {
        return INSTANCE;
    }

    private PlatformManageModuleDataInitJob() {
    }

    public void initData(DataAccessObjectSession session) throws Exception {
        session.save(new PlatformManageModule(3, -1, "用户管理", "用户、部门、职务与角色", 3));
        session.save(new PlatformManageModule(8, -1, "注册管理", "注册信息", 8));
    }
}
