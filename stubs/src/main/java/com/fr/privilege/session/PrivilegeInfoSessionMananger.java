// Stand-in for the report engine's com.fr.privilege.session.PrivilegeInfoSessionMananger: the logged-in user (name and
// departments/posts) kept in the HTTP session.
package com.fr.privilege.session;

import com.fr.general.FArray;

import javax.servlet.http.HttpSession;

public class PrivilegeInfoSessionMananger {
    private static final String USER_NAME = "fr.privilege.username";
    private static final String DEPARTMENT_AND_POST = "fr.privilege.departmentAndPost";

    public static void login(HttpSession session, String userName, FArray departmentAndPost) {
        session.setAttribute(USER_NAME, userName);
        session.setAttribute(DEPARTMENT_AND_POST, departmentAndPost);
    }

    public static String getCurrentUserName(HttpSession session) {
        return (String) session.getAttribute(USER_NAME);
    }

    public static FArray getCurrentDepartmentAndPost(HttpSession session) {
        return (FArray) session.getAttribute(DEPARTMENT_AND_POST);
    }
}
