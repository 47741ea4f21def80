package com.fr.fs.web.platform.entry;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.DAOBean;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.sql.Types;

/**
 * 报表流程任务的目录入口, 入口类型为8, 存在fr_reportprocessentry表中
 */
public class ReportProcessEntry extends DAOBean {

    public static final int TYPE = 8;

    public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(ReportProcessEntry.class, new Table("fr_reportprocessentry"),
            new FieldColumnMapper[]{
                    new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                    new CommonFieldColumnMapper("parentId", Types.BIGINT, new ColumnSize(10), false),
                    new CommonFieldColumnMapper("displayName", Types.VARCHAR, new ColumnSize(255), false),
                    new CommonFieldColumnMapper("description", Types.VARCHAR, new ColumnSize(255)),
                    new CommonFieldColumnMapper("processType", Types.BIGINT, new ColumnSize(10), false),
                    new CommonFieldColumnMapper("sortindex", Types.BIGINT, new ColumnSize(10)),
                    new CommonFieldColumnMapper("mobileCoverId", Types.VARCHAR, new ColumnSize(50))
            });

    private long parentId = -1;
    private String displayName;
    private String description;
    private long processType;
    private long sortindex;
    //移动端封面
    private String mobileCoverId;

    public ReportProcessEntry() {
    }

    public ReportProcessEntry(long parentId, String displayName, String description, long processType) {
        this.parentId = parentId;
        this.displayName = displayName;
        this.description = description;
        this.processType = processType;
    }

    public long getParentId() {
        return parentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSortindex() {
        return sortindex;
    }

    public void setSortindex(long sortindex) {
        this.sortindex = sortindex;
    }

    public String getMobileCoverId() {
        return mobileCoverId;
    }

    /**
     * 目录树上的节点信息, 流程任务入口用type 8与processType区分
     */
    public JSONObject createJSONConfig() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", getId());
        jo.put("parentId", parentId);
        jo.put("text", displayName);
        jo.put("description", description);
        jo.put("type", TYPE);
        jo.put("processType", processType);
        jo.put("sortindex", sortindex);
        return jo;
    }

    protected int hashCode4Properties() {
        return (int) (id ^ (id >>> 32)) * 31 + (displayName == null ? 0 : displayName.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        if (!(obj instanceof ReportProcessEntry)) {
            return false;
        }
        ReportProcessEntry e = (ReportProcessEntry) obj;
        return e.id == id && e.parentId == parentId && e.processType == processType && e.sortindex == sortindex
                && ComparatorUtils.equals(e.displayName, displayName) && ComparatorUtils.equals(e.description, description);
    }
}
