package com.fr.fs.web.service;

import com.fr.web.core.ActionNoSessionCMD;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 主入口打开目录节点。
 */
public class FSMainEntryReportAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "entry_report";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
    }
}
