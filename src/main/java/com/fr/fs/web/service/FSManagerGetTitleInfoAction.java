package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.basic.SystemAttr;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 标题、logo与banner类型
 */
public class FSManagerGetTitleInfoAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getTitleInfo";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		SystemAttr attr = FSConfig.getProviderInstance().getSystemAttr();
		JSONObject jo = new JSONObject();
		jo.put("title", attr.getLoginTitle4FS());
		jo.put("logoImageID4FS", attr.getLogoImageID4FS());
		jo.put("bannerType", attr.getBannerType().toInt());
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
