package com.fr.fs.web.service;

import com.fr.base.TableData;
import com.fr.file.DatasourceManager;
import com.fr.json.JSONArray;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 某个服务器数据集的列名, 没有这个数据集时为空
 */
public class FSManagerGetServerTableDataColNameAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getServerTableDataColName";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		JSONArray ja = new JSONArray();
		TableData tableData = DatasourceManager.getProviderInstance().getTableData(WebUtils.getHTTPRequestParameter(req, "dsName"));
		if (tableData != null) {
			String[] names = tableData.getColumnNames();
			for (int i = 0; i < names.length; i++) {
				ja.put(names[i]);
			}
		}
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(ja.toString());
		pw.flush();
		pw.close();
	}
}
