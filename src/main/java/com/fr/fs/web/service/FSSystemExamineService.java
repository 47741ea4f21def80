package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.json.JSONObject;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.core.db.PlatformDB;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 系统检查: 平台数据库finedb是否可用, 当前用户来源(0 平台数据库, 1 表数据)。
 */
public class FSSystemExamineService extends AbstractFSAuthService {

    @Override
    public String actionOP() {
        return "fs_system_examine";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        PrivilegeVote fsVote = getFSVote(req, res);
        if (!fsVote.isPermitted()) {
            fsVote.action(req, res);
            return;
        }
        JSONObject jo = new JSONObject();
        jo.put("finedb", isPlatformDBOK());
        jo.put("userSource", FSConfig.getProviderInstance().getControl().getControlType());
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(jo.toString());
        writer.flush();
        writer.close();
    }

    private boolean isPlatformDBOK() {
        try {
            Connection conn = PlatformDB.getDB().createConnection();
            try {
                return conn.createStatement().executeQuery("VALUES (1)").next();
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
