package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 关闭数据集用户来源, 回到平台内置用户
 */
public class FSManagerModuleCloseTableDataSyncAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "closeTableDataSync";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long userID = ServiceUtils.getCurrentUserID(req);
		if (!UserControl.getInstance().hasModulePrivilege(userID, 3L)) {
			throw new NoPrivilegeException();
		}
		JSONObject jo = new JSONObject();
		jo.put("success", FSConfig.getProviderInstance().setControl(HSQLDBDAOControl.getInstance()));
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
