package com.fr.fs.control;

import com.fr.base.FRContext;
import com.fr.fs.base.entity.EntityDAOConstants;
import com.fr.fs.base.entity.LoginUser;
import com.fr.fs.dao.FSDAOManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 被授权登录的用户(loginType按位: 1平台, 2移动端)
 */
public class LoginUserControl {

    private LoginUserControl() {
    }

    public static List getFSLoginUserList() {
        return getLoginUserList(1);
    }

    public static List getMobileLoginUserList() {
        return getLoginUserList(2);
    }

    private static List getLoginUserList(int loginType) {
        List result = new ArrayList();
        try {
            List all = FSDAOManager.createSession().list(LoginUser.class);
            for (int i = 0; i < all.size(); i++) {
                LoginUser loginUser = (LoginUser) all.get(i);
                if ((loginUser.getLoginType() & loginType) != 0) {
                    result.add(loginUser);
                }
            }
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
        return result;
    }

    public static boolean hasLoginUser(String userName) throws Exception {
        return getLoginUser(userName) != null;
    }

    public static LoginUser getLoginUser(String userName) throws Exception {
        List list = FSDAOManager.createSession().listByFieldValue(LoginUser.class, EntityDAOConstants.LOGINUSER.FIELD_NAME_NAME, userName);
        return list.isEmpty() ? null : (LoginUser) list.get(0);
    }

    public static void addLoginUser(LoginUser loginUser) throws Exception {
        FSDAOManager.createSession().save(loginUser);
    }

    public static void saveOrUpdateLoginUser(LoginUser loginUser) throws Exception {
        FSDAOManager.createSession().saveOrUpdate(loginUser);
    }

    public static void deleteLoginUser(LoginUser loginUser) throws Exception {
        FSDAOManager.createSession().deleteByPrimaryKey(LoginUser.class, loginUser.getId());
    }
}
