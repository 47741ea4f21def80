package com.fr.mobile.service;

import com.fr.fs.control.EntryControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.json.JSONObject;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 移动端登录后首先显示的: 当前用户的目录入口和该设备上的首页
 */
public class FSMobileInitDataAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "init_data";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userID = ServiceUtils.getCurrentUserID(req);
        JSONObject jo = new JSONObject();
        jo.put("username", PrivilegeInfoSessionMananger.getCurrentUserName(req.getSession()));
        jo.put("entries", EntryControl.getInstance().getFolderNode(-1).createAllEntryJSONArray(userID, true));
        jo.put("homePageUrl", UserControl.getInstance().getHomePageURL(userID, null, WebUtils.getDevice(req)));
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(jo);
        pw.flush();
        pw.close();
    }
}
