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
 * 登录页设置, 键名同FSManagerSetLoginPageAction的参数
 */
public class FSManagerGetLoginPageAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getLoginPage";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		SystemAttr attr = FSConfig.getProviderInstance().getSystemAttr();
		JSONObject jo = new JSONObject();
		jo.put("loginImageID4FS", attr.getLoginImageID4FS());
		jo.put("backgroundImageID", attr.getBgImageID4FS());
		jo.put("isLoginPageImg", attr.isLoginPageImg());
		jo.put("isBackgroundImg", attr.isBackgroundImg());
		jo.put("backgroundColor", attr.getBackgroundColor());
		jo.put("customBackgroundColor", attr.getCustomBackgroundColor());
		jo.put("loginUrl", attr.getLoginUrl4FS());
		jo.put("loginTitle", attr.getRealLoginTitle4FS());
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
