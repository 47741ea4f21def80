package com.fr.fs.web.service;

import com.fr.data.dao.SortInfo;
import com.fr.fs.base.entity.HomePage;
import com.fr.fs.dao.FSDAOManager;
import com.fr.json.JSONArray;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 按排序列出所有首页
 */
public class FSManagerGetAllHomePageAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getAllHomePage";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		JSONArray ja = new JSONArray();
		List list = listHomePages();
		for (int i = 0; i < list.size(); i++) {
			ja.put(((HomePage) list.get(i)).createJSONConfig());
		}
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(ja.toString());
		pw.flush();
		pw.close();
	}

	static List listHomePages() throws Exception {
		SortInfo sortInfo = new SortInfo();
		sortInfo.addSortInfo("sortindex", true);
		return FSDAOManager.createSession().list(HomePage.class, sortInfo);
	}
}
