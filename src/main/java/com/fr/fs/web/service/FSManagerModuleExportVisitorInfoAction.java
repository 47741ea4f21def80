package com.fr.fs.web.service;

import com.fr.web.core.ActionNoSessionCMD;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSManagerModuleExportVisitorInfoAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "exportVisitorInfo";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
	}
}
