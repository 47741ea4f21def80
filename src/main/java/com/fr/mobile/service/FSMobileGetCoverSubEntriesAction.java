package com.fr.mobile.service;

import com.fr.fs.control.EntryControl;
import com.fr.fs.dao.ReportProcessEntryDAO;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 目录下当前用户能看的入口, 带各自的封面
 */
public class FSMobileGetCoverSubEntriesAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "get_cover_sub_entries";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String folderID = WebUtils.getHTTPRequestParameter(req, "id");
        JSONArray ja = EntryControl.getInstance().getFolderNode(folderID == null ? -1 : Long.parseLong(folderID))
                .createAllEntryJSONArray(ServiceUtils.getCurrentUserID(req), true);
        Map<Long, String> covers = new HashMap<Long, String>();
        for (ReportProcessEntry entry : ReportProcessEntryDAO.getInstance().listAllReportProcessEntry()) {
            covers.put(entry.getId(), entry.getMobileCoverId());
        }
        for (int i = 0; i < ja.length(); i++) {
            JSONObject entryJSON = ja.getJSONObject(i);
            entryJSON.put("coverId", covers.get(entryJSON.getLong("id")));
        }
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(ja);
        pw.flush();
        pw.close();
    }
}
