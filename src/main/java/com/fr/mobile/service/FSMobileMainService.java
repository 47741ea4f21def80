/*
 * Serves as the entry point for mobile requests under the op "fs_mobile_main". Each request first
 * initialises the platform context data, then goes to the dispatcher together with a fixed table
 * of command actions, which picks the action to run.
 */
package com.fr.mobile.service;

import com.fr.fs.FSContext;
import com.fr.fs.web.service.AbstractFSAuthService;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 移动服务入口
 */
public class FSMobileMainService extends AbstractFSAuthService {
	/**
	 * The table is static, so the same action instances serve every request and must not keep
	 * per-request state in fields.
	 */
	private static ActionNoSessionCMD[] actions = {
            new FSMainIsOKForMobileAction(),
            new FSMobileLoginAction(),
			new FSMobileBindOrUnBindDevAction(),
            new FSMobileBindDevAction(),
            new FSMobileUnBindDevAction(),
			new FSMobileUserDeviceInfoAction(),
            new FSMobileIsDevBindAction(),
            new FSMobileBindSingleDevAction(),
            new FSMobileQRCodeAction(),
            new FSMobileSaveLaunchImageAction(),
            new FSMobileInitDataAction(),
            new FSMobileGetLaunchImageAction(),
            new FSMobileSetReportCoverAction(),
            new FSMobileGetReportCoverAction(),
            new FSMobileGetCoverSubEntriesAction(),
            new FSMobileNameCIDAction(),
            new FSMobileSendMessagesAction(),
            new FSMobileUploadAttachAction()
    };

    @Override
    public String actionOP() {
        return "fs_mobile_main";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String sessionIDInfo) throws Exception {
        // Runs before dispatch on every request, so every action in the table sees initialised
        // platform data.
        FSContext.initData();
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }
}
