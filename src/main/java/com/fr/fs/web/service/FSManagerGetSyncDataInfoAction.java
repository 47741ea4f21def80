package com.fr.fs.web.service;

import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 数据集用户来源的设置
 */
public class FSManagerGetSyncDataInfoAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getSyncDataInfo";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(TableDataDAOControl.getInstance().createJSON().toString());
		pw.flush();
		pw.close();
	}
}
