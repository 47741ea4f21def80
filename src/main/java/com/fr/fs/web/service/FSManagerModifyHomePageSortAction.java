package com.fr.fs.web.service;

import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.base.entity.HomePage;
import com.fr.fs.dao.FSDAOManager;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 按传入的首页id顺序重排
 */
public class FSManagerModifyHomePageSortAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "modifyHomePageSort";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		JSONArray ids = new JSONArray(WebUtils.getHTTPRequestParameter(req, "ids"));
		DataAccessObjectSession session = FSDAOManager.createSession();
		try {
			session.beginTransaction();
			for (int i = 0; i < ids.length(); i++) {
				Map<String, Object> fieldValues = new HashMap<String, Object>();
				fieldValues.put("sortindex", (long) i);
				session.update(HomePage.class, ids.getLong(i), fieldValues);
			}
			session.commit();
		} catch (Exception e) {
			session.rollback();
			throw e;
		}
		JSONObject jo = new JSONObject();
		jo.put("success", true);
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
