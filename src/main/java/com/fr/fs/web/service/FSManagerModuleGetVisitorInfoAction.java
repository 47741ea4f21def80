package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.general.RecordManager;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 记录下的平台登录: ip, 用户, 部门岗位, 时间
 */
public class FSManagerModuleGetVisitorInfoAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getVisitorInfo";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		JSONArray ja = new JSONArray();
		List<RecordManager.SignIn> list = FRContext.getLogger().getRecordManager().getFSInfos();
		for (int i = 0; i < list.size(); i++) {
			RecordManager.SignIn signIn = list.get(i);
			JSONObject jo = new JSONObject();
			jo.put("ip", signIn.getIp());
			jo.put("username", signIn.getUserName());
			jo.put("position", signIn.getDepartmentAndPost());
			jo.put("time", signIn.getTime().getTime());
			ja.put(jo);
		}
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(ja.toString());
		pw.flush();
		pw.close();
	}
}
