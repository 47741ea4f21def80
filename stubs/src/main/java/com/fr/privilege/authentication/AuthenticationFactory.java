// Stand-in for the report engine's com.fr.privilege.authentication.AuthenticationFactory: the credentials a request
// carries in its fr_username and fr_password parameters.
package com.fr.privilege.authentication;

import com.fr.privilege.Authentication;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

public class AuthenticationFactory {

    public static Authentication exAuth4CommonAccess(HttpServletRequest req) {
        String userName = WebUtils.getHTTPRequestParameter(req, "fr_username");
        return userName == null ? null : new CommonAuthentication(userName, WebUtils.getHTTPRequestParameter(req, "fr_password"));
    }
}
