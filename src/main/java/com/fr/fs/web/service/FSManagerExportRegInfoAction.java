package com.fr.fs.web.service;

import com.fr.base.BaseUtils;
import com.fr.fs.FSConfig;
import com.fr.fs.FSConfigProvider;
import com.fr.general.Inter;
import com.fr.stable.StableUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 下载注册信息: 注册状态与FSConfig中的用户数限制
 */
public class FSManagerExportRegInfoAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "exportRegInfo";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		FSConfigProvider config = FSConfig.getProviderInstance();
		boolean registered = StableUtils.getBytes() != null && BaseUtils.checkLicExist();
		StringBuilder sb = new StringBuilder();
		sb.append(Inter.getLocText(registered ? "FS-Manager-Registered" : "FS-Manager-Not_Registered", WebUtils.getLocale(req))).append("\r\n");
		sb.append("userLimit=").append(config.getUserLimit()).append("\r\n");
		sb.append("mobileUserAuthLimit=").append(config.getMobileUserAuthLimit()).append("\r\n");
		res.setContentType("application/octet-stream");
		res.setHeader("Content-Disposition", "attachment; filename=\"reginfo.txt\"");
		OutputStream out = res.getOutputStream();
		out.write(sb.toString().getBytes("UTF-8"));
		out.flush();
		out.close();
	}
}
