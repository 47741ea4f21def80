// Stand-in for the report engine's com.fr.privilege.base.PrivilegeHandler: handles a privilege event (auth error, role
// error, auth timeout, encrypted sign-in) with the vote that answers the request.
package com.fr.privilege.base;

import javax.servlet.http.HttpServletRequest;

public interface PrivilegeHandler {

    PrivilegeVote vote(HttpServletRequest req);
}
