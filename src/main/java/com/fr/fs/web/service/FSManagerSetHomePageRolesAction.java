package com.fr.fs.web.service;

import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CompanyRoleHomePagePrivilege;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.cache.CustomRoleCacheImpl;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 设置哪些角色能看到某个首页: 传入的角色加上查看权限, 其余角色去掉
 */
public class FSManagerSetHomePageRolesAction extends ActionNoSessionCMD {
	private static final long VIEW = 1;

	public String getCMD() {
		return "setHomePageRoles";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long id = Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id"));
		setRoles(id, toIDs(WebUtils.getHTTPRequestParameter(req, "companyRoles")),
				toIDs(WebUtils.getHTTPRequestParameter(req, "customRoles")));
		JSONObject jo = new JSONObject();
		jo.put("success", true);
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}

	private static Set<Long> toIDs(String array) throws Exception {
		Set<Long> ids = new HashSet<Long>();
		JSONArray ja = new JSONArray(array == null ? "[]" : array);
		for (int i = 0; i < ja.length(); i++) {
			ids.add(ja.getLong(i));
		}
		return ids;
	}

	/**
	 * 首页的查看权限只给这些角色
	 */
	static void setRoles(long homePageID, Set<Long> companyRoleIDs, Set<Long> customRoleIDs) throws Exception {
		List companyRoles = CompanyRoleControl.getInstance().findAllCompanyRole();
		for (int i = 0; i < companyRoles.size(); i++) {
			long roleID = ((CompanyRole) companyRoles.get(i)).getId();
			boolean has = CompanyRoleCacheImpl.getInstance().containHomePagePrivilege(roleID, homePageID);
			if (has != companyRoleIDs.contains(roleID)) {
				RoleHomePagePrivilege privilege = new CompanyRoleHomePagePrivilege();
				privilege.setRoleId(roleID);
				privilege.setHomePageId(homePageID);
				privilege.setView(VIEW);
				List<RoleHomePagePrivilege> change = Collections.singletonList(privilege);
				CompanyRoleControl.getInstance().updateHomePagePrivileges(roleID, has ? null : change, has ? change : null);
			}
		}
		List<CustomRole> customRoles = CustomRoleControl.getInstance().getAllCustomRole();
		for (int i = 0; i < customRoles.size(); i++) {
			CustomRole role = customRoles.get(i);
			boolean has = CustomRoleCacheImpl.getInstance().containHomePagePrivilege(role.getId(), homePageID);
			if (has != customRoleIDs.contains(role.getId())) {
				RoleHomePagePrivilege privilege = new CustomRoleHomePagePrivilege(role.getId(), homePageID, VIEW, role.getRolename());
				List<RoleHomePagePrivilege> change = Collections.singletonList(privilege);
				CustomRoleControl.getInstance().updateHomePagePrivileges(role.getId(), has ? null : change, has ? change : null);
			}
		}
	}
}
