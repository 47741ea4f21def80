/*
 * Holds one home page entry: a name, a description, a sort index and three URLs, one each for
 * desktop, pad and phone, stored through the HOMEPAGE mapping in EntityDAOConstants.
 * getUrl(Device) picks the URL that fits a device. createJSONConfig and parseJSON move the entry
 * to and from JSON, and the two Properties methods compare and hash the entry by its fields.
 */
package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Device;

public class HomePage extends DAOBean {
	/**
	 * These strings match the field names mapped in EntityDAOConstants.HOMEPAGE and the keys that
	 * parseJSON reads.
	 */
	public static final String URL4PAD = "url4Pad";
    public static final String URL4PHONE = "url4Phone";
	
	private String name;
	private String url;
    //手机,pad端定制url
    private String url4Pad;
    private String url4Phone;
    
	private String description;
	//sortindex是指的主页的排序index
	private long sortindex;
	
	public HomePage() {
	}
	
	/**
	 * Sets only the id inherited from DAOBean; the string fields stay null and sortindex stays 0.
	 */
	public HomePage(long id) {
		this.id  = id;
	}
	
	public HomePage(String name, String description, long id) {
		this.name = name;
		this.description = description;
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public long getSortindex() {
		return sortindex;
	}

	public void setSortindex(long sortindex) {
		this.sortindex = sortindex;
	}
	/**
	 * 获取pad端的url
	 */
    public String getUrl4Pad() {
        return url4Pad;
    }
    /**
     * 设置pad端的url
     * @param url4Pad pad端的url
     */
    public void setUrl4Pad(String url4Pad) {
        this.url4Pad = url4Pad;
    }
    /**
     * 获取手机端的url
     */
    public String getUrl4Phone() {
        return url4Phone;
    }
    /**
     * 设置手机端的url
     * @param url4Phone 移动端url
     */
    public void setUrl4Phone(String url4Phone) {
        this.url4Phone = url4Phone;
    }
    /*
     * 根据设备类型,读取url
     */
    public String getUrl(Device d) {
    	// A null device gives an empty string, never null. Phone is tested before pad, so a device
    	// that reports both gets url4Phone, and any other device falls back to url.
    	if (d == null) {
    		return "";
    	}
    	if (d.isPhone()) {
    		return url4Phone;
    	}
    	if (d.isPad()) {
    		return url4Pad;
    	}
    	return url;
    }

    /**
     * Writes the id under both id and value and the name under text. The three URLs are nested in
     * one object under url as pcUrl, padUrl and phoneUrl.
     */
    public JSONObject createJSONConfig() throws JSONException {
    	JSONObject json = new JSONObject();
    	JSONObject urlJson = new JSONObject();
    	
    	json.put("id", getId());
    	json.put("text", getName());
    	json.put("value", getId());
    	
    	urlJson.put("pcUrl", getUrl());
    	urlJson.put("padUrl", getUrl4Pad());
    	urlJson.put("phoneUrl", getUrl4Phone());
    	
    	json.put("url", urlJson);
    	json.put("description", getDescription());
    	json.put("sortindex", getSortindex());
    	
    	return json;
    }
    
    /**
     * Every key is optional, and a missing key leaves the current value unchanged, so a partial
     * object updates only the fields it carries. url is read as a string, while the pad and phone
     * URLs come from their own top-level keys.
     */
    public void parseJSON(JSONObject jo) throws JSONException {
    	if(jo.has("id")){
    		setId(jo.getLong("id"));
    	}
    	
    	if(jo.has("text")){
    		setName(jo.getString("text"));
    	}

    	if(jo.has("url")){
    		setUrl(jo.getString("url"));
    	}
    	
    	if(jo.has(HomePage.URL4PAD)){
    		setUrl4Pad(jo.getString(HomePage.URL4PAD));
    	}
    	
    	if(jo.has(HomePage.URL4PHONE)){
    		setUrl4Phone(jo.getString(HomePage.URL4PHONE));
    	}
    	
    	if(jo.has("description")){
    		setDescription(jo.getString("description"));
    	}
    	
    	if(jo.has("sortindex")){
    		setSortindex(jo.getLong("sortindex"));
    	}
    	
    }

    /**
     * Folds the fields with the usual multiplier of 31, turning the long id into an int by XORing
     * its two halves; for example, id 5 contributes 5. sortindex is left out, matching
     * equals4Properties, so entries that differ only in sort order hash alike.
     */
    protected int hashCode4Properties() {
		int result = 1;
		result = 31 * result + (description == null ? 0 : description.hashCode());
		result = 31 * result + (int) (id ^ (id >>> 32));
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + (url == null ? 0 : url.hashCode());
		result = 31 * result + (url4Pad == null ? 0 : url4Pad.hashCode());
		result = 31 * result + (url4Phone == null ? 0 : url4Phone.hashCode());
		
		return result;
    }

	/**
	 * Compares the id and every string field through ComparatorUtils.equals. Any change to the
	 * fields compared here must be mirrored in hashCode4Properties to keep equal entries hashing
	 * alike.
	 */
	public boolean equals4Properties(Object obj) {
		return (obj instanceof HomePage) && ((HomePage) obj).id == id
				&& ComparatorUtils.equals(((HomePage) obj).url, url)
				&& ComparatorUtils.equals(((HomePage) obj).url4Pad, url4Pad)
				&& ComparatorUtils.equals(((HomePage) obj).url4Phone, url4Phone)
				&& ComparatorUtils.equals(((HomePage) obj).name, name)
				&& ComparatorUtils.equals(((HomePage) obj).description, description);
	}
}
