/*
 * Stand-in for the report engine's host main class com.fr.start.Server: sets the env folder (system property env,
 * default ./env) as the current env, creates the module com.fr.fs.FSModule, calls startFinish(), and serves the
 * services that the module and its plates register at http://127.0.0.1:<port>/webroot/decision?op=<actionOP>
 * (system property port, default 8075) with Jetty; op=resource&resource=PATH answers that file from <env>/resources
 * or the classpath. The module's stop() runs on shutdown.
 *   java -Denv=./env -Dport=8075 -cp <classes and jars> com.fr.start.Server
 * Tests use start(envDir, port) (port 0: any free port, see getPort()) and stop().
 */
package com.fr.start;

import com.fr.base.FRContext;
import com.fr.report.module.EngineModule;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class Server {
    private static final String MODULE_CLASS = "com.fr.fs.FSModule";

    private org.eclipse.jetty.server.Server jetty;
    private EngineModule module;
    private File resources;
    private Map<String, Service> services = new HashMap<String, Service>();

    public static void main(String[] args) throws Exception {
        final Server server = start(new File(System.getProperty("env", "env")), Integer.getInteger("port", 8075));
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.stop();
            }
        });
        FRContext.getLogger().info("serving http://127.0.0.1:" + server.getPort() + "/webroot/decision");
        server.jetty.join();
    }

    public static Server start(File envDir, int port) throws Exception {
        Server server = new Server();
        server.resources = new File(envDir, "resources").getCanonicalFile();
        FRContext.setCurrentEnv(envDir.getCanonicalPath());
        server.module = (EngineModule) Class.forName(MODULE_CLASS).newInstance();
        server.module.startFinish();
        for (Service service : server.module.service4Register()) {
            server.services.put(service.actionOP(), service);
        }
        for (Service service : StableFactory.getServices()) {
            server.services.put(service.actionOP(), service);
        }
        server.jetty = new org.eclipse.jetty.server.Server();
        ServerConnector connector = new ServerConnector(server.jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.jetty.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/webroot");
        context.addServlet(new ServletHolder(server.new DecisionServlet()), "/decision");
        server.jetty.setHandler(context);
        server.jetty.start();
        return server;
    }

    public int getPort() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public synchronized void stop() {
        if (jetty == null) {
            return;
        }
        module.stop();
        try {
            jetty.stop();
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
        jetty = null;
    }

    private class DecisionServlet extends HttpServlet {
        protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
            String op = req.getParameter("op");
            if ("resource".equals(op)) {
                writeResource(req.getParameter("resource"), res);
                return;
            }
            Service service = op == null ? null : services.get(op);
            if (service == null) {
                res.sendError(HttpServletResponse.SC_NOT_FOUND, "no service for op " + op);
                return;
            }
            try {
                service.process(req, res, op);
            } catch (Exception e) {
                FRContext.getLogger().error("op " + op + " failed: " + e.getMessage(), e);
                throw new ServletException(e);
            }
        }

        private void writeResource(String path, HttpServletResponse res) throws IOException {
            InputStream in = null;
            if (path != null) {
                File file = new File(resources, path).getCanonicalFile();
                if (file.isFile() && file.getPath().startsWith(resources.getPath() + File.separator)) {
                    in = new FileInputStream(file);
                } else {
                    in = Server.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
                }
            }
            if (in == null) {
                res.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            String type = getServletContext().getMimeType(path);
            res.setContentType(type == null ? "application/octet-stream" : type);
            OutputStream out = res.getOutputStream();
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
    }
}
