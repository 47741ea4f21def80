/*
 * Serves the "fs_manager" op. After FSContext.initData it asks getFSVote whether the request is
 * permitted. A refused request is answered by the vote's own action. A permitted request goes to
 * WebActionsDispatcher with the fixed action list, which picks the matching command handler.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSContext;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSManagerService extends AbstractFSAuthService {

	/**
	 * The array is static, so one instance of each action is shared by every request, including
	 * the import action's department-id map.
	 */
	private final static ActionNoSessionCMD[] actions={
			new FSManagerGetConfigParamAction(),
			new FSManagerGetSyncDataInfoAction(),
			new FSManagerGetTitleInfoAction(),
			new FSManagerGetLoginPageAction(),
			new FSManagerSetLoginPageAction(),
			new FSManagerSetStyleAction(),
			new FSManagerSetThemeAction(),
			new FSManagerSaveThemeAction(),
			new FSManagerGetThemeAction(),
			new FSManagerGetAllHomePageAction(),
			new FSManagerGetHomePageRolesAction(),
			new FSManagerSetHomePageRolesAction(),
			new FSManagerSetHomePageAction(),
			new FSManagerSetHomePageURLsAction(),
			new FSManagerRemoveHomePageAction(),
			new FSManagerModifyHomePageSortAction(),
			new FSManagerModuleEditTableDataSyncAction(),
			new FSManagerModuleCloseTableDataSyncAction(),
			new FSManagerModuleGetTableDataSyncStateAction(),
            new FSManagerModuleGetHsqlPVAction(),
            new FSManagerModuleGetVisitorInfoAction(),
            new FSManagerModuleImportUserAction(),
            new FSManagerGetServerTableDataColNameAction(),
            new FSManagerGetServerTableDataNameSetAction(),
			new FSManagerExportRegInfoAction(),
			new FSManagerBlurImageAction(),
			new FSManagerModuleExportVisitorInfoAction(),
	};

	public FSManagerService() {
	}

	@Override
	public String actionOP() {
		return "fs_manager";
	}

	@Override
	public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        // Data is initialized before the privilege vote, so the vote and any action run against
        // loaded data.
        FSContext.initData();
		PrivilegeVote fsVote = getFSVote(req, res);
		if (!fsVote.isPermitted()) {
			fsVote.action(req, res);
			return;
		}

		WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
	}

}
