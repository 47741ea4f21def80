package com.fr.fs.web.service;

import com.fr.fs.FSContext;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 平台主入口: 打开目录中的节点。
 */
public class FSMainService extends AbstractFSAuthService {

    private static final ActionNoSessionCMD[] actions = {
            new FSMainEntryReportAction()
    };

    @Override
    public String actionOP() {
        return "fs_main";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        FSContext.initData();
        PrivilegeVote fsVote = getFSVote(req, res);
        if (!fsVote.isPermitted()) {
            fsVote.action(req, res);
            return;
        }

        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }
}
