package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * 自定义角色
 */
public class CustomRole extends DAOBean {

    private String rolename;
    private String description;

    public CustomRole() {
    }

    public CustomRole(long id) {
        this.id = id;
    }

    public CustomRole(String rolename, String description) {
        this.rolename = rolename;
        this.description = description;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JSONObject createJSONConfig() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", getId());
        jo.put("text", rolename);
        jo.put("description", description);
        return jo;
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32)) * 31 + (rolename == null ? 0 : rolename.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof CustomRole && ((CustomRole) obj).id == id
                && ComparatorUtils.equals(((CustomRole) obj).rolename, rolename)
                && ComparatorUtils.equals(((CustomRole) obj).description, description);
    }
}
