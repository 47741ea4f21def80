package com.fr.fs.privilege.auth;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.User;
import com.fr.privilege.authentication.CommonAuthentication;

/**
 * 用户名密码验证: 超级管理员, 或平台用户(用户名+密码)
 */
public class UserNamePassWordFSAuthenticationProvider {
    private static UserNamePassWordFSAuthenticationProvider SC = new UserNamePassWordFSAuthenticationProvider();

    public static UserNamePassWordFSAuthenticationProvider getInstance() {
        return SC;
    }

    private UserNamePassWordFSAuthenticationProvider() {
    }

    public AuthenticateResult authenticate(CommonAuthentication ca) throws Exception {
        if (ca.isRoot()) {
            return new AuthenticateResult(ca.getUserName());
        }
        User user = FSConfig.getProviderInstance().getControl().getUserDAO().findByUserNameAndPassWord(ca.getUserName(), ca.getPassword());
        if (user == null) {
            return new FailResult("User or Password Error!");
        }
        return new AuthenticateResult(user.getUsername());
    }
}
