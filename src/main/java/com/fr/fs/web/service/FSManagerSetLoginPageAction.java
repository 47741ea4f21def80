package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.basic.SystemAttr;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 设置登录页, 只改传了的参数, 写入fsconfig.xml
 */
public class FSManagerSetLoginPageAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "setLoginPage";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		SystemAttr attr = FSConfig.getProviderInstance().getSystemAttr();
		String value = WebUtils.getHTTPRequestParameter(req, "loginImageID4FS");
		if (value != null) {
			attr.setLoginImageID4FS(value);
		}
		value = WebUtils.getHTTPRequestParameter(req, "backgroundImageID");
		if (value != null) {
			attr.setBgImageID4FS(value);
		}
		value = WebUtils.getHTTPRequestParameter(req, "isLoginPageImg");
		if (value != null) {
			attr.setIsLoginPageImg(Boolean.valueOf(value));
		}
		value = WebUtils.getHTTPRequestParameter(req, "isBackgroundImg");
		if (value != null) {
			attr.setIsBackgroundImg(Boolean.valueOf(value));
		}
		value = WebUtils.getHTTPRequestParameter(req, "backgroundColor");
		if (value != null) {
			attr.setBackgroundColor(Integer.parseInt(value));
		}
		value = WebUtils.getHTTPRequestParameter(req, "customBackgroundColor");
		if (value != null) {
			attr.setCustomBackgroundColor(value);
		}
		value = WebUtils.getHTTPRequestParameter(req, "loginUrl");
		if (value != null) {
			attr.setLoginUrl4FS(value);
		}
		value = WebUtils.getHTTPRequestParameter(req, "loginTitle");
		if (value != null) {
			attr.setLoginTitle4FS(value);
		}
		JSONObject jo = new JSONObject();
		jo.put("success", FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance()));
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
