package com.fr.fs.web.service;

import com.fr.fs.FSTheme;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 保存上传的主题zip, 没有name说明保存失败
 */
public class FSManagerSaveThemeAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "saveTheme";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String attachId = WebUtils.getHTTPRequestParameter(req, "attachId");
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(FSTheme.getInstance().saveTheme(attachId).toString());
		pw.flush();
		pw.close();
	}
}
