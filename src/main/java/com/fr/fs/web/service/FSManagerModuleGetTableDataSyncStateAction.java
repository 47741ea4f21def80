package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 是否在用数据集用户来源, 以及数据集是否已设置
 */
public class FSManagerModuleGetTableDataSyncStateAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getTableDataSyncState";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("isTableDataUser", FSConfig.getProviderInstance().getControl().getControlType() == 1);
		jo.put("hasSetTableDataSync", TableDataDAOControl.getInstance().hasSetTableDataSync());
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
