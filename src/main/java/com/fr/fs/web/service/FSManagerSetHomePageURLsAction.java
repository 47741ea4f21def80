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
 * 设置PC、pad与手机端的默认首页url
 */
public class FSManagerSetHomePageURLsAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "setHomePageURLs";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		SystemAttr attr = FSConfig.getProviderInstance().getSystemAttr();
		attr.setHomePageURL(WebUtils.getHTTPRequestParameter(req, "url"));
		attr.setHomePageURL4Pad(WebUtils.getHTTPRequestParameter(req, "url4Pad"));
		attr.setHomePageURL4Phone(WebUtils.getHTTPRequestParameter(req, "url4Phone"));
		JSONObject jo = new JSONObject();
		jo.put("success", FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance()));
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
