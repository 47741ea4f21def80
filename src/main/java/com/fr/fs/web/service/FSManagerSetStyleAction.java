package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 设置平台风格, 写入fsconfig.xml
 */
public class FSManagerSetStyleAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "setStyle";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String color = WebUtils.getHTTPRequestParameter(req, "color");
		boolean success = false;
		if (color != null) {
			FSConfig.getProviderInstance().getSystemStyle().setColor(color);
			success = FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance());
		}
		JSONObject jo = new JSONObject();
		jo.put("success", success);
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
