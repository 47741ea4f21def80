package com.fr.fs.web.service;

import com.fr.fs.FSContext;
import com.fr.fs.control.EntryControl;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 当前用户能查看的目录树。
 */
public class FSEntryService extends AbstractFSAuthService {

    @Override
    public String actionOP() {
        return "fs_entry";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        FSContext.initData();
        PrivilegeVote fsVote = getFSVote(req, res);
        if (!fsVote.isPermitted()) {
            fsVote.action(req, res);
            return;
        }
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(EntryControl.getInstance().getFolderNode(-1).createAllEntryJSONArray(ServiceUtils.getCurrentUserID(req), true).toString());
        writer.flush();
        writer.close();
    }
}
