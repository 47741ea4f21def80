package com.fr.fs.web.service;

import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 内置用户来源的密码校验方式
 */
public class FSManagerModuleGetHsqlPVAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getHsqlPV";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(HSQLDBDAOControl.getInstance().getPv().toJSONObject().toString());
		pw.flush();
		pw.close();
	}
}
