package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * 平台用户, 由EntityDAOConstants.USER映射到数据库
 */
public class User extends DAOBean {

    private String username;
    private String password;
    private String realname;
    private String mobile;
    private String email;

    public User() {
    }

    public User(String username, String password, String realname) {
        this.username = username;
        this.password = password;
        this.realname = realname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 不可编辑的展示信息: id, 用户名, 真名, 手机, 邮箱
     */
    public JSONObject createUnEditInfoJSONConfig() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", getId());
        jo.put("username", username);
        jo.put("realname", realname);
        jo.put("mobile", mobile);
        jo.put("email", email);
        return jo;
    }

    /**
     * 编辑用的信息, 多一个密码
     */
    public JSONObject createEditInfoJSONConfig() throws JSONException {
        return createUnEditInfoJSONConfig().put("password", password);
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32)) * 31 + (username == null ? 0 : username.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof User && ((User) obj).id == id
                && ComparatorUtils.equals(((User) obj).username, username)
                && ComparatorUtils.equals(((User) obj).password, password)
                && ComparatorUtils.equals(((User) obj).realname, realname)
                && ComparatorUtils.equals(((User) obj).mobile, mobile)
                && ComparatorUtils.equals(((User) obj).email, email);
    }
}
