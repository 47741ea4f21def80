package com.fr.fs.web.service;

import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.UserControl;
import com.fr.fs.dao.ReportProcessEntryDAO;
import com.fr.fs.privilege.base.RoleErrorHandler;
import com.fr.fs.web.platform.entry.ReportProcessEntry;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 主入口打开目录节点: 当前用户能查看id对应的入口时返回入口信息, 否则按没有权限处理。
 */
public class FSMainEntryReportAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "entry_report";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userID = ServiceUtils.getCurrentUserID(req);
        ReportProcessEntry entry = ReportProcessEntryDAO.getInstance().findByID(Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id")));
        if (entry == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        if (userID != UserControl.getInstance().getSuperManagerID()
                && !UserCacheImpl.getInstance().containEntryPrivilege(userID, ReportProcessEntry.TYPE, entry.getId())) {
            RoleErrorHandler.getInstance().vote(req).action(req, res);
            return;
        }
        res.setContentType("application/json;charset=UTF-8");
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(entry.createJSONConfig().toString());
        writer.flush();
        writer.close();
    }
}
