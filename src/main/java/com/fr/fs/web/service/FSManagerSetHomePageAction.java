package com.fr.fs.web.service;

import com.fr.data.dao.DataAccessObjectSession;
import com.fr.fs.base.entity.HomePage;
import com.fr.fs.dao.FSDAOManager;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 新增或修改首页, 带id且存在的为修改, 新增的排在最后
 */
public class FSManagerSetHomePageAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "setHomePage";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		JSONObject jo = new JSONObject(WebUtils.getHTTPRequestParameter(req, "homepage"));
		DataAccessObjectSession session = FSDAOManager.createSession();
		HomePage page = jo.has("id") ? (HomePage) session.load(HomePage.class, jo.getLong("id")) : null;
		if (page == null) {
			page = new HomePage();
			List list = FSManagerGetAllHomePageAction.listHomePages();
			page.setSortindex(list.isEmpty() ? 0 : ((HomePage) list.get(list.size() - 1)).getSortindex() + 1);
			page.parseJSON(jo);
			session.save(page);
		} else {
			page.parseJSON(jo);
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("name", page.getName());
			fieldValues.put("url", page.getUrl());
			fieldValues.put(HomePage.URL4PAD, page.getUrl4Pad());
			fieldValues.put(HomePage.URL4PHONE, page.getUrl4Phone());
			fieldValues.put("description", page.getDescription());
			fieldValues.put("sortindex", page.getSortindex());
			session.update(HomePage.class, page.getId(), fieldValues);
		}
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(page.createJSONConfig().toString());
		pw.flush();
		pw.close();
	}
}
