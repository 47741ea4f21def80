package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * 部门, pid为父部门的id, 顶层部门的pid为-1
 */
public class Department extends DAOBean {

    private long pid = -1;
    private String name;
    private String description;

    public Department() {
    }

    public Department(String name, String description, long pid) {
        this.name = name;
        this.description = description;
        this.pid = pid;
    }

    public Department(long id, String name, String description, long pid) {
        this(name, description, pid);
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONObject createJSONConfig() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", getId());
        jo.put("pid", pid);
        jo.put("text", name);
        jo.put("description", description);
        return jo;
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32)) * 31 + (name == null ? 0 : name.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof Department && ((Department) obj).id == id && ((Department) obj).pid == pid
                && ComparatorUtils.equals(((Department) obj).name, name)
                && ComparatorUtils.equals(((Department) obj).description, description);
    }
}
