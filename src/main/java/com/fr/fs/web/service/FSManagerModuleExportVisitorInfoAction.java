package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.general.RecordManager;
import com.fr.web.core.ActionNoSessionCMD;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 下载平台登录记录, 每行: ip, 用户, 部门岗位, 时间, 以tab分隔
 */
public class FSManagerModuleExportVisitorInfoAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "exportVisitorInfo";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuilder sb = new StringBuilder();
		List<RecordManager.SignIn> list = FRContext.getLogger().getRecordManager().getFSInfos();
		for (int i = 0; i < list.size(); i++) {
			RecordManager.SignIn signIn = list.get(i);
			sb.append(signIn.getIp()).append('\t').append(signIn.getUserName()).append('\t')
					.append(signIn.getDepartmentAndPost()).append('\t').append(format.format(signIn.getTime())).append("\r\n");
		}
		res.setContentType("application/octet-stream");
		res.setHeader("Content-Disposition", "attachment; filename=\"visitorinfo.txt\"");
		OutputStream out = res.getOutputStream();
		out.write(sb.toString().getBytes("UTF-8"));
		out.flush();
		out.close();
	}
}
