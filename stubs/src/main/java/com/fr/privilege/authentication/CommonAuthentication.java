// Stand-in for the report engine's com.fr.privilege.authentication.CommonAuthentication: a user name and password.
package com.fr.privilege.authentication;

import com.fr.privilege.Authentication;
import com.fr.privilege.PrivilegeManager;
import com.fr.privilege.PrivilegeManagerProvider;

public class CommonAuthentication implements Authentication {
    private String userName;
    private String password;

    public CommonAuthentication(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRoot() {
        PrivilegeManagerProvider manager = PrivilegeManager.getProviderInstance();
        return userName != null && password != null && manager.getRootManagerPassword() != null
                && userName.equals(manager.getRootManagerName()) && password.equals(manager.getRootManagerPassword());
    }
}
