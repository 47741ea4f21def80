package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;

/**
 * 平台的管理模块, 顶层模块的parentId为-1
 */
public class PlatformManageModule extends DAOBean {

    private long parentId;
    private String name;
    private String description;
    private int priority;

    public PlatformManageModule() {
    }

    public PlatformManageModule(long id, long parentId, String name, String description, int priority) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.description = description;
        this.priority = priority;
    }

    public long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32)) * 31 + (name == null ? 0 : name.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof PlatformManageModule && ((PlatformManageModule) obj).id == id
                && ((PlatformManageModule) obj).parentId == parentId && ((PlatformManageModule) obj).priority == priority
                && ComparatorUtils.equals(((PlatformManageModule) obj).name, name)
                && ComparatorUtils.equals(((PlatformManageModule) obj).description, description);
    }
}
