package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;

/**
 * 用户对某个入口的消息通知记录
 */
public class UserEntryNotification extends DAOBean {

    private String username;
    private String entryid;

    public UserEntryNotification() {
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32)) * 31 + (username == null ? 0 : username.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof UserEntryNotification && ((UserEntryNotification) obj).id == id
                && ComparatorUtils.equals(((UserEntryNotification) obj).username, username)
                && ComparatorUtils.equals(((UserEntryNotification) obj).entryid, entryid);
    }
}
