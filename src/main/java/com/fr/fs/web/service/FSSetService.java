package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.fs.control.dao.UserDAO;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.json.JSONObject;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 当前用户的个人设置: cmd=modify_password 修改密码(需原密码), cmd=modify_contact 修改手机和邮箱。
 */
public class FSSetService extends AbstractFSAuthService {

    @Override
    public String actionOP() {
        return "fs_set";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        PrivilegeVote fsVote = getFSVote(req, res);
        if (!fsVote.isPermitted()) {
            fsVote.action(req, res);
            return;
        }
        String cmd = WebUtils.getHTTPRequestParameter(req, "cmd");
        UserDAO userDAO = FSConfig.getProviderInstance().getControl().getUserDAO();
        // 超级管理员不是平台用户, 找不到
        User user = userDAO.findByID(ServiceUtils.getCurrentUserID(req));
        String message = null;
        if (user == null) {
            message = "FS-Generic-No_Privilege";
        } else if (ComparatorUtils.equals(cmd, "modify_password")) {
            String newPassword = WebUtils.getHTTPRequestParameter(req, "new_password");
            if (userDAO.findByUserNameAndPassWord(user.getUsername(), WebUtils.getHTTPRequestParameter(req, "old_password")) == null) {
                message = "FS-Set-Wrong_Old_Password";
            } else if (StringUtils.isBlank(newPassword)) {
                message = "FS-Set-Empty_Password";
            } else if (!userDAO.updatePassword(user.getId(), newPassword = HSQLDBDAOControl.getInstance().getPv().encodePassword(newPassword))) {
                // 数据集用户的密码不在平台里, 改不了
                message = "FS-Generic-No_Privilege";
            } else {
                UserCacheImpl.getInstance().refreshCacheInfo(user.getId(), user.getUsername(), newPassword, user.getRealname(), user.getMobile(), user.getEmail());
            }
        } else if (ComparatorUtils.equals(cmd, "modify_contact")) {
            String mobile = WebUtils.getHTTPRequestParameter(req, "mobile");
            String email = WebUtils.getHTTPRequestParameter(req, "email");
            if (userDAO.update(user.getId(), user.getUsername(), null, user.getRealname(), mobile, email)) {
                UserCacheImpl.getInstance().refreshCacheInfo(user.getId(), user.getUsername(), null, user.getRealname(), mobile, email);
            }
        }
        JSONObject jo = new JSONObject();
        jo.put("success", message == null);
        if (message != null) {
            jo.put("message", Inter.getLocText(message, WebUtils.getLocale(req)));
        }
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(jo.toString());
        writer.flush();
        writer.close();
    }
}
