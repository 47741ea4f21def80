package com.fr.fs.web.service;

import com.fr.fs.base.entity.HomePage;
import com.fr.fs.dao.FSDAOManager;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 删除首页及各角色对它的权限
 */
public class FSManagerRemoveHomePageAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "removeHomePage";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long id = Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id"));
		FSManagerSetHomePageRolesAction.setRoles(id, new HashSet<Long>(), new HashSet<Long>());
		JSONObject jo = new JSONObject();
		jo.put("success", FSDAOManager.createSession().deleteByPrimaryKey(HomePage.class, id));
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
