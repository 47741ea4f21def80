package com.fr.fs.web.service;

import com.fr.web.core.ActionNoSessionCMD;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSManagerModuleGetVisitorInfoAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getVisitorInfo";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
	}
}
