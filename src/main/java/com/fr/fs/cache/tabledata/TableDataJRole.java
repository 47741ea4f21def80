package com.fr.fs.cache.tabledata;

import com.fr.general.ComparatorUtils;

/**
 * 数据集用户的企业角色(部门+职位), 部门与职位按名字记; dpMarkValue为部门的标识值(树形数据集的标识列, 否则为部门名)
 */
public class TableDataJRole {
    private long id;
    private String dpName;
    private String dpMarkValue;
    private Long dpId;
    private String postName;
    private String description;

    public TableDataJRole(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getDpMarkValue() {
        return dpMarkValue;
    }

    public void setDpMarkValue(String dpMarkValue) {
        this.dpMarkValue = dpMarkValue;
    }

    public Long getDpId() {
        return dpId;
    }

    public void setDpId(Long dpId) {
        this.dpId = dpId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 同一部门同一职位即为同一角色, 不看id
     */
    public boolean equals(Object obj) {
        return obj instanceof TableDataJRole
                && ComparatorUtils.equals(((TableDataJRole) obj).dpId, dpId)
                && ComparatorUtils.equals(((TableDataJRole) obj).dpName, dpName)
                && ComparatorUtils.equals(((TableDataJRole) obj).postName, postName);
    }

    public int hashCode() {
        return (dpName == null ? 0 : dpName.hashCode()) * 31 + (postName == null ? 0 : postName.hashCode());
    }
}
