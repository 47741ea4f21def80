package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.FSTheme;
import com.fr.fs.basic.Theme;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 选择平台主题, 自定义主题须已存在
 */
public class FSManagerSetThemeAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "setTheme";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String name = WebUtils.getHTTPRequestParameter(req, "name");
		boolean custom = Boolean.valueOf(WebUtils.getHTTPRequestParameter(req, "isCustom"));
		Theme theme = custom ? FSTheme.getInstance().findThemeByName(name) : new Theme(name);
		boolean success = false;
		if (theme != null && name != null) {
			FSConfig.getProviderInstance().setTheme(theme);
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
