package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 设置数据集用户来源并启用
 */
public class FSManagerModuleEditTableDataSyncAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "editTableDataSync";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long userID = ServiceUtils.getCurrentUserID(req);
		if (!UserControl.getInstance().hasModulePrivilege(userID, 3L)) {
			throw new NoPrivilegeException();
		}
		TableDataDAOControl control = TableDataDAOControl.getInstance();
		control.parseJSON(new JSONObject(WebUtils.getHTTPRequestParameter(req, "res")));
		JSONObject jo = new JSONObject();
		jo.put("success", FSConfig.getProviderInstance().setControl(control));
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
