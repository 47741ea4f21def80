package com.fr.fs.web.service;

import com.fr.fs.dao.ReportProcessEntryDAO;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 报表流程任务入口: cmd=entry_list 列出, entry_add 新增, entry_modify 修改名称和排序, entry_delete 删除。
 */
public class PlatformEntryService extends AbstractFSAuthService {

    @Override
    public String actionOP() {
        return "platform_entry";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        PrivilegeVote fsVote = getFSVote(req, res);
        if (!fsVote.isPermitted()) {
            fsVote.action(req, res);
            return;
        }
        String cmd = WebUtils.getHTTPRequestParameter(req, "cmd");
        ReportProcessEntryDAO dao = ReportProcessEntryDAO.getInstance();
        Object result;
        if (ComparatorUtils.equals(cmd, "entry_list")) {
            JSONArray ja = new JSONArray();
            List<ReportProcessEntry> entries = dao.listAllReportProcessEntry();
            for (ReportProcessEntry entry : entries) {
                ja.put(entry.createJSONConfig());
            }
            result = ja;
        } else if (ComparatorUtils.equals(cmd, "entry_add")) {
            JSONObject jo = new JSONObject(WebUtils.getHTTPRequestParameter(req, "entry"));
            ReportProcessEntry entry = new ReportProcessEntry(jo.optLong("parentId", -1), jo.optString("text", null),
                    jo.optString("description", null), jo.optLong("processType", 0));
            entry.setSortindex(jo.optLong("sortindex", 0));
            dao.save(entry);
            result = entry.createJSONConfig();
        } else {
            ReportProcessEntry entry = dao.findByID(Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id")));
            boolean success = false;
            if (entry != null && ComparatorUtils.equals(cmd, "entry_modify")) {
                JSONObject jo = new JSONObject(WebUtils.getHTTPRequestParameter(req, "entry"));
                entry.setDisplayName(jo.optString("text", entry.getDisplayName()));
                entry.setSortindex(jo.optLong("sortindex", entry.getSortindex()));
                success = dao.saveOrUpdate(entry);
            } else if (entry != null && ComparatorUtils.equals(cmd, "entry_delete")) {
                success = dao.delete(entry);
            }
            result = new JSONObject().put("success", success);
        }
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(result.toString());
        writer.flush();
        writer.close();
    }
}
