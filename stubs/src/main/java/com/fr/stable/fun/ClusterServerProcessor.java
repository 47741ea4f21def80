/*
 * Stand-in for the report engine's com.fr.stable.fun.ClusterServerProcessor: hands a request to
 * another server of a cluster (none exists here).
 */
package com.fr.stable.fun;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ClusterServerProcessor {

    boolean dispatchToOtherMachine(HttpServletRequest req, HttpServletResponse res, Map<String, String> parameters) throws IOException;
}
