package com.fr.fs.web.service;

import com.fr.file.DatasourceManager;
import com.fr.json.JSONArray;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 服务器数据集的名字
 */
public class FSManagerGetServerTableDataNameSetAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getServerTableDataNameSet";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		JSONArray ja = new JSONArray();
		Iterator it = DatasourceManager.getProviderInstance().getTableDataNameIterator();
		while (it.hasNext()) {
			ja.put(it.next());
		}
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(ja.toString());
		pw.flush();
		pw.close();
	}
}
