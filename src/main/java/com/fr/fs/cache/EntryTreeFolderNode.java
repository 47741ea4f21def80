package com.fr.fs.cache;

import com.fr.fs.control.UserControl;
import com.fr.fs.dao.ReportProcessEntryDAO;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 目录树的一个目录节点, 下面是报表流程任务入口(type 8)
 */
public class EntryTreeFolderNode {
    private long id;

    public EntryTreeFolderNode(long id) {
        this.id = id;
    }

    /**
     * 目录下所有入口的JSON, 有下级的带hasChildren与ChildNodes
     *
     * @param checkView 是否只要该用户能查看的入口
     */
    public JSONArray createAllEntryJSONArray(long userId, boolean checkView) throws Exception {
        List<ReportProcessEntry> entries = new ArrayList<ReportProcessEntry>(ReportProcessEntryDAO.getInstance().listAllReportProcessEntry());
        Collections.sort(entries, new Comparator<ReportProcessEntry>() {
            public int compare(ReportProcessEntry a, ReportProcessEntry b) {
                return a.getSortindex() < b.getSortindex() ? -1 : (a.getSortindex() == b.getSortindex() ? 0 : 1);
            }
        });
        return createJSONArray(id, entries, userId, checkView);
    }

    private JSONArray createJSONArray(long parentId, List<ReportProcessEntry> entries, long userId, boolean checkView) throws JSONException {
        JSONArray array = new JSONArray();
        for (ReportProcessEntry entry : entries) {
            if (entry.getParentId() != parentId || entry.getId() == parentId || (checkView && !canView(userId, entry))) {
                continue;
            }
            JSONObject jo = entry.createJSONConfig();
            JSONArray children = createJSONArray(entry.getId(), entries, userId, checkView);
            jo.put("hasChildren", children.length() > 0);
            if (children.length() > 0) {
                jo.put("ChildNodes", children);
            }
            array.put(jo);
        }
        return array;
    }

    private boolean canView(long userId, ReportProcessEntry entry) {
        return userId == UserControl.getInstance().getSuperManagerID()
                || UserCacheImpl.getInstance().containEntryPrivilege(userId, ReportProcessEntry.TYPE, entry.getId());
    }
}
