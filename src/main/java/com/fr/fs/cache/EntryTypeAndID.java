package com.fr.fs.cache;

/**
 * 一条入口权限: 入口类型+入口id, 以及查看/授权/编辑标记
 */
public class EntryTypeAndID {
    private int type;
    private long id;
    private long view;
    private long authorized;
    private long edit;

    public EntryTypeAndID(int type, long id, long view, long authorized, long edit) {
        this.type = type;
        this.id = id;
        this.view = view;
        this.authorized = authorized;
        this.edit = edit;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public long getView() {
        return view;
    }

    public long getAuthorized() {
        return authorized;
    }

    public long getEdit() {
        return edit;
    }

    public boolean equals(Object o) {
        return o instanceof EntryTypeAndID && ((EntryTypeAndID) o).type == type && ((EntryTypeAndID) o).id == id;
    }

    public int hashCode() {
        return 31 * type + (int) (id ^ (id >>> 32));
    }
}
