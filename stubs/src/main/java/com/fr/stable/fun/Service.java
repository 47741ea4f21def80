/*
 * Stand-in for the report engine's com.fr.stable.fun.Service: a web service that answers the
 * requests whose "op" parameter equals actionOP().
 */
package com.fr.stable.fun;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Service {

    String actionOP();

    void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception;
}
