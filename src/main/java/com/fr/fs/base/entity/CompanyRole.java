package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * 企业角色, 即部门与职位的组合
 */
public class CompanyRole extends DAOBean {

    private long departmentId;
    private long postId;
    private String description;

    public CompanyRole() {
    }

    public CompanyRole(long id) {
        this.id = id;
    }

    public CompanyRole(long postId, long departmentId, String description) {
        this.postId = postId;
        this.departmentId = departmentId;
        this.description = description;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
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
        jo.put("departmentid", departmentId);
        jo.put("postid", postId);
        jo.put("description", description);
        return jo;
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32)) * 31 + (int) (departmentId * 17 + postId);
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof CompanyRole && ((CompanyRole) obj).id == id
                && ((CompanyRole) obj).departmentId == departmentId && ((CompanyRole) obj).postId == postId
                && ComparatorUtils.equals(((CompanyRole) obj).description, description);
    }
}
