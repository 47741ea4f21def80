package com.fr.fs.web.service;

import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.cache.CustomRoleCacheImpl;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 能看到某个首页的企业角色与自定义角色的id
 */
public class FSManagerGetHomePageRolesAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getHomePageRoles";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long id = Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id"));
		JSONArray companyRoles = new JSONArray();
		List list = CompanyRoleControl.getInstance().findAllCompanyRole();
		for (int i = 0; i < list.size(); i++) {
			long roleID = ((CompanyRole) list.get(i)).getId();
			if (CompanyRoleCacheImpl.getInstance().containHomePagePrivilege(roleID, id)) {
				companyRoles.put(roleID);
			}
		}
		JSONArray customRoles = new JSONArray();
		List<CustomRole> customList = CustomRoleControl.getInstance().getAllCustomRole();
		for (int i = 0; i < customList.size(); i++) {
			long roleID = customList.get(i).getId();
			if (CustomRoleCacheImpl.getInstance().containHomePagePrivilege(roleID, id)) {
				customRoles.put(roleID);
			}
		}
		JSONObject jo = new JSONObject();
		jo.put("companyRoles", companyRoles);
		jo.put("customRoles", customRoles);
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
