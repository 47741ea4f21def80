package com.fr.fs.control;

import com.fr.fs.base.entity.PlatformManageModule;
import com.fr.fs.dao.FSDAOManager;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 平台管理模块
 */
public class ModuleControl {
    private static ModuleControl SC = new ModuleControl();

    public static ModuleControl getInstance() {
        return SC;
    }

    private ModuleControl() {
    }

    /**
     * 用户能看到的顶层模块, 按优先级排序
     */
    public JSONArray getModuleRootShowInfo(long userID) throws Exception {
        List<PlatformManageModule> modules = new ArrayList<PlatformManageModule>(FSDAOManager.createSession().list(PlatformManageModule.class));
        Collections.sort(modules, new Comparator<PlatformManageModule>() {
            public int compare(PlatformManageModule a, PlatformManageModule b) {
                return a.getPriority() - b.getPriority();
            }
        });
        JSONArray array = new JSONArray();
        for (int i = 0; i < modules.size(); i++) {
            PlatformManageModule module = modules.get(i);
            if (module.getParentId() == -1 && UserControl.getInstance().hasModulePrivilege(userID, module.getId())) {
                array.put(new JSONObject().put("id", module.getId()).put("text", module.getName())
                        .put("description", module.getDescription()));
            }
        }
        return array;
    }
}
