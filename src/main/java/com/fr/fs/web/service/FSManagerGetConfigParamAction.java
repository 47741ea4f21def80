package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.json.JSONObject;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 当前用户的平台参数
 */
public class FSManagerGetConfigParamAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getConfigParam";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String userName = PrivilegeInfoSessionMananger.getCurrentUserName(req.getSession());
		long userID = ServiceUtils.getCurrentUserID(req);
		JSONObject jo = new JSONObject(FSConfig.getProviderInstance().getFSParaMap(userName, userID));
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
