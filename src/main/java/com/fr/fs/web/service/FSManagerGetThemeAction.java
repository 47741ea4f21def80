package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.FSTheme;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 当前主题与自定义主题列表
 */
public class FSManagerGetThemeAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getTheme";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("theme", FSConfig.getProviderInstance().getTheme().createJSONObject());
		jo.put("customThemes", FSTheme.getInstance().readCustomThemeList());
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
