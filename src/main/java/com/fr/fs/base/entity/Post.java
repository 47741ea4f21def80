package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * 职位
 */
public class Post extends DAOBean {

    private String postname;
    private String description;

    public Post() {
    }

    public Post(long id) {
        this.id = id;
    }

    public Post(String postname, String description) {
        this.postname = postname;
        this.description = description;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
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
        jo.put("text", postname);
        jo.put("description", description);
        return jo;
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32)) * 31 + (postname == null ? 0 : postname.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof Post && ((Post) obj).id == id
                && ComparatorUtils.equals(((Post) obj).postname, postname)
                && ComparatorUtils.equals(((Post) obj).description, description);
    }
}
