package com.fr.mobile.service;

import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 设置目录入口在移动端的封面
 */
public class FSMobileSetReportCoverAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "set_report_cover";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("mobileCoverId", WebUtils.getHTTPRequestParameter(req, "coverId"));
        long id = Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id"));
        JSONObject jo = new JSONObject();
        jo.put("success", FSDAOManager.createSession().update(ReportProcessEntry.class, id, fieldValues));
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
