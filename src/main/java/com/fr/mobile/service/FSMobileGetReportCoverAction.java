package com.fr.mobile.service;

import com.fr.fs.dao.ReportProcessEntryDAO;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 目录入口在移动端的封面
 */
public class FSMobileGetReportCoverAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "get_report_cover";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        ReportProcessEntry entry = ReportProcessEntryDAO.getInstance().findByID(Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id")));
        JSONObject jo = new JSONObject();
        if (entry != null) {
            jo.put("coverId", entry.getMobileCoverId());
        }
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
