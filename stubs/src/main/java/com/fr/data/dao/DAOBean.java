// Stand-in for the report engine's com.fr.data.dao.DAOBean: base of stored objects, an id (-1 until saved),
// cloning, and equality through the equals4Properties/hashCode4Properties pair (by default class and id).
package com.fr.data.dao;

import java.io.Serializable;

public abstract class DAOBean implements Cloneable, Serializable {
    protected long id = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32));
    }

    public boolean equals4Properties(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((DAOBean) obj).id == id;
    }

    public int hashCode() {
        return hashCode4Properties();
    }

    public boolean equals(Object obj) {
        return equals4Properties(obj);
    }
}
