// Stand-in for the report engine's com.fr.privilege.base.PrivilegeVote: whether a request may go on, and the answer
// when it may not.
package com.fr.privilege.base;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface PrivilegeVote {

    boolean isPermitted();

    void action(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
